package app.web.signal;

import android.webkit.WebView;

import splash.webview.WindVaneEventBridge;

/**
 * Tells a loaded page that the native bridge is ready.
 */
public final class SignalHelper {

    public static void fireSignal(WebView view) {
        WindVaneEventBridge.fireEvent(view, "onSignalCommunication", "");
    }
}
