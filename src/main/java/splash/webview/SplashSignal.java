/*
 * Binds a WindVane signal to its context and web view by storing both in fields inherited from
 * WindVaneSignal.
 */
package splash.webview;

import android.content.Context;

import com.mintegral.msdk.mtgsignalcommon.windvane.WindVaneWebView;

import ads.sdk.core.foundation.log.Logger;
import ads.sdk.core.web.signal.WindVaneSignal;

public class SplashSignal extends WindVaneSignal {
    @Override
    public void initialize(Context context, WindVaneWebView windVaneWebView) {
        // Both fields are assigned before the try, so they are set even if reading the web view's
        // object throws; throwables are logged and not propagated.
        this.context = context;
        this.webView = windVaneWebView;
        try {
            if (windVaneWebView.getObject() != null && (windVaneWebView.getObject() instanceof SplashSignalObject)) {
                SplashSignalObject splashSignalObject = (SplashSignalObject) windVaneWebView.getObject();
            }
        } catch (Throwable t) {
            Logger.error("SplashSignal", "initialize", t);
        }
    }
}
