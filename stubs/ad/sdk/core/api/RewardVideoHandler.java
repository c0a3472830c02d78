package ad.sdk.core.api;

import android.app.Activity;

import ad.sdk.core.video.engine.AdEngine;

/**
 * Stand-in for the ad network SDK's rewarded video handler: a video engine for "reward" offers of
 * one unit, whose events reach the listener. The stand-in knows no reward name or amount.
 */
public class RewardVideoHandler {

    public final AdEngine adEngine;

    public RewardVideoHandler(Activity activity, String placementId, String unitId) {
        adEngine = new AdEngine(activity, placementId, unitId, "reward");
    }

    public void setListener(final RewardVideoListener listener) {
        adEngine.listener = listener;
        adEngine.onClosed = new Runnable() {
            @Override
            public void run() {
                listener.onAdClose(true, null, 0);
            }
        };
    }

    public boolean isLoaded() {
        return adEngine.isLoaded();
    }
}
