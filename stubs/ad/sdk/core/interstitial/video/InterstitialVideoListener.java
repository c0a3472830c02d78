package ad.sdk.core.interstitial.video;

import ad.sdk.core.video.engine.VideoListener;

/**
 * Stand-in for the ad network SDK's interstitial video listener.
 */
public interface InterstitialVideoListener extends VideoListener {
    void onAdClose(boolean isCompleteView);

    void onAdCloseWithIVReward(boolean isComplete, int rewardAlertStatus);
}
