package ad.sdk.core.api;

import ad.sdk.core.video.engine.VideoListener;

/**
 * Stand-in for the ad network SDK's rewarded video listener.
 */
public interface RewardVideoListener extends VideoListener {
    void onAdClose(boolean isCompleteView, String rewardName, float rewardAmount);
}
