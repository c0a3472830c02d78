/*
 * Sends a named event into a page by loading a javascript: URL that calls
 * window.WindVane.fireEvent.
 */
package splash.webview;

import android.text.TextUtils;
import android.webkit.WebView;

import com.mintegral.msdk.mtgsignalcommon.windvane.WindVaneWebView;

import ads.sdk.core.web.signal.StringEncoder;

public final class WindVaneEventBridge {

    public static void fireEvent(WebView webView, String eventName, String data){
        String script;
        // Null or empty data sends '' as the second argument; otherwise the data goes through
        // StringEncoder.encode, and eventName is inserted as given. For example, fireEvent(view,
        // "ready", null) loads fireEvent('ready', '').
        if (TextUtils.isEmpty(data)) {
            script = String.format("javascript:window.WindVane.fireEvent('%s', '');", eventName);
        } else {
            script = String.format("javascript:window.WindVane.fireEvent('%s','%s');", eventName, StringEncoder.encode(data));
        }
        // Nothing is sent when webView is null, or when it is a WindVaneWebView whose isDestroyed flag is
        // true.
        if (webView != null && (!(webView instanceof WindVaneWebView) || !((WindVaneWebView) webView).isDestroyed)) {
            try {
                // Load failures are printed and not rethrown.
                webView.loadUrl(script);
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }
}
