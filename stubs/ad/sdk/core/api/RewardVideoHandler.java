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
        final String placementId = adEngine.placementId;
        final String unitId = adEngine.unitId;
        adEngine.events = new AdEngine.Events() {
            @Override
            public void onLoaded() {
                listener.onLoadSuccess(placementId, unitId);
                listener.onVideoLoadSuccess(placementId, unitId);
            }

            @Override
            public void onLoadFailed(String msg) {
                listener.onVideoLoadFail(msg);
            }

            @Override
            public void onShown() {
                listener.onAdShow();
            }

            @Override
            public void onShowFailed(String msg) {
                listener.onShowFail(msg);
            }

            @Override
            public void onClicked() {
                listener.onVideoAdClicked(placementId, unitId);
            }

            @Override
            public void onComplete() {
                listener.onVideoComplete(placementId, unitId);
            }

            @Override
            public void onClosed() {
                listener.onAdClose(true, null, 0);
            }
        };
    }

    public boolean isLoaded() {
        return adEngine.isLoaded();
    }
}
