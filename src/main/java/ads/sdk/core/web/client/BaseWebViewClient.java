/*
 * Passes page-finished, load-error and SSL-error events of a web view on to the WindVaneWebView's
 * own listener. Other web views, and one without a listener, get no forwarding.
 */
package ads.sdk.core.web.client;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mintegral.msdk.mtgsignalcommon.windvane.WindVaneWebView;

import app.web.listener.WebViewEventListener;

/**
 * Hands a WindVaneWebView's page events to the listener set on the view.
 */
public class BaseWebViewClient extends WebViewClient {

    /**
     * Null for any view that is not a WindVaneWebView, so each callback skips forwarding for it.
     */
    private static WebViewEventListener listener(WebView view) {
        return view instanceof WindVaneWebView ? ((WindVaneWebView) view).webViewListener : null;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        WebViewEventListener listener = listener(view);
        if (listener != null) {
            listener.onPageFinished(view, url);
        }
    }

    /**
     * This is the older error callback, which takes a code and a description.
     */
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        WebViewEventListener listener = listener(view);
        if (listener != null) {
            listener.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // The request is cancelled before the listener is told, so the load with the SSL error
        // stops whether or not a listener exists.
        handler.cancel();
        WebViewEventListener listener = listener(view);
        if (listener != null) {
            listener.onReceivedSslError(view, handler, error);
        }
    }
}
