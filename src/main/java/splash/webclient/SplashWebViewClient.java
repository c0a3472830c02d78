package splash.webclient;

import android.graphics.Bitmap;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import ads.sdk.core.foundation.log.Logger;
import ads.sdk.core.script.inject.JsScriptProvider;
import splash.WebViewListener;
import ads.sdk.core.splash.load.WebViewLoader.WebViewCallback;
import ads.sdk.core.web.client.BaseWebViewClient;

public final class SplashWebViewClient extends BaseWebViewClient {
    public WebViewListener listener;

    public SplashWebViewClient(String unitId, WebViewListener webViewListener) {
        this.listener = webViewListener;
    }

    @Override
    public final void onPageStarted(WebView webView, String url, Bitmap bitmap) {
        super.onPageStarted(webView, url, bitmap);
        try {
            // Runs the provider's script every time a page starts loading; a failure is logged and
            // the page load carries on.
            webView.evaluateJavascript("javascript:" + JsScriptProvider.getInstance().getScript(), new ValueCallback() {
                @Override
                public final void onReceiveValue(Object value) {
                    String result = (String) value;
                }
            });
        } catch (Throwable t) {
            Logger.error("SplashWebViewClient", "onPageStarted", t);
        }
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
        // Every URL is claimed here and passed to the listener, so the WebView never loads it
        // itself. The listener must be a WebViewCallback. Any throw, including a failed cast,
        // returns false and lets the WebView load the URL.
        try {
            WebViewListener webViewListener = this.listener;
            if (webViewListener != null) {
                ((WebViewCallback) webViewListener).onUrlLoading(false, url);
            }
            return true;
        } catch (Throwable t) {
            Logger.error("SplashWebViewClient", "shouldOverrideUrlLoading", t);
            return false;
        }
    }
}
