package com.mintegral.msdk.mtgsignalcommon.windvane;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.web.listener.WebViewEventListener;

/**
 * Stand-in for the ad network SDK's bridge web view. The host's WebView loads nothing, so loading
 * a page reports it started and finished to the web view client on the main thread; javascript:
 * URLs are only recorded.
 */
public class WindVaneWebView extends WebView {

    /** Set once the view is destroyed; nothing more is loaded into it. */
    public boolean isDestroyed;
    public WebViewEventListener webViewListener;
    private Object object;

    public WindVaneWebView(Context context) {
        super(context);
    }

    public void setWebViewListener(WebViewEventListener listener) {
        webViewListener = listener;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    /** Destroys the view; nothing is loaded into it afterwards. */
    public void release() {
        isDestroyed = true;
        destroy();
    }

    @Override
    public void loadUrl(final String url) {
        super.loadUrl(url);
        if (url.startsWith("javascript:")) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                WebViewClient client = getWebViewClient();
                if (client != null) {
                    client.onPageStarted(WindVaneWebView.this, url, null);
                    client.onPageFinished(WindVaneWebView.this, url);
                }
            }
        });
    }
}
