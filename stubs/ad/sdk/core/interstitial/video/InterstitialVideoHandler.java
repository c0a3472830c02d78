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
                listener.onAdClose(true);
            }
        };
    }

    public boolean isLoaded() {
        return adEngine.isLoaded();
    }
}
