/*
 * Serves splash pages in a WebView: it injects a script each time a page starts loading and passes
 * each navigation to a WebViewEventListener instead of loading it.
 */
package splash.webclient;

import android.graphics.Bitmap;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import ads.sdk.core.foundation.log.Logger;
import app.setting.js.JsScriptProvider;
import app.web.listener.WebViewEventListener;
import ads.sdk.core.web.client.BaseWebViewClient;

public final class SplashWebViewClient extends BaseWebViewClient {
    public WebViewEventListener listener;

    /**
     * unitId is not stored.
     */
    public SplashWebViewClient(String unitId, WebViewEventListener webViewListener) {
        this.listener = webViewListener;
    }

    @Override
    public final void onPageStarted(WebView webView, String url, Bitmap bitmap) {
        super.onPageStarted(webView, url, bitmap);
        try {
            // The provider's script is evaluated asynchronously with a "javascript:" prefix. Any
            // throwable is logged and the page load continues.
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
        // itself. Any throw returns false and lets the WebView load the URL.
        try {
            WebViewEventListener webViewListener = this.listener;
            if (webViewListener != null) {
                // The first argument is always false.
                webViewListener.onUrlLoading(false, url);
            }
            return true;
        } catch (Throwable t) {
            Logger.error("SplashWebViewClient", "shouldOverrideUrlLoading", t);
            return false;
        }
    }
}
