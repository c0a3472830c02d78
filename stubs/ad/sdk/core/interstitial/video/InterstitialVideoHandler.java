package ad.sdk.core.interstitial.video;

import android.app.Activity;

import ad.sdk.core.video.engine.AdEngine;

/**
 * Stand-in for the ad network SDK's interstitial video handler: a video engine for "interstitial"
 * offers of one unit, whose events reach the listener.
 */
public class InterstitialVideoHandler {

    public final AdEngine adEngine;

    public InterstitialVideoHandler(Activity activity, String placementId, String unitId) {
        adEngine = new AdEngine(activity, placementId, unitId, "interstitial");
    }

    public void setListener(final InterstitialVideoListener listener) {
        adEngine.listener = listener;
        adEngine.onClosed = new Runnable() {
            @Override
            public void run() {
                listener.onAdClose(true);
            }
        };
    }

    public boolean isLoaded() {
        return adEngine.isLoaded();
    }
}
