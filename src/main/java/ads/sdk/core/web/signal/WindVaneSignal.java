package ads.sdk.core.web.signal;

import android.content.Context;

import com.mintegral.msdk.mtgsignalcommon.windvane.WindVaneWebView;

/**
 * A group of calls a page makes on the native side, bound to one web view.
 */
public class WindVaneSignal {

    public Context context;
    public WindVaneWebView webView;

    public void initialize(Context context, WindVaneWebView webView) {
        this.context = context;
        this.webView = webView;
    }
}
