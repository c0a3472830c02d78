package ad.sdk.core.api;

/**
 * Stand-in for the ad network SDK's rewarded video listener.
 */
public interface RewardVideoListener {
    void onAdShow();

    void onLoadSuccess(String placementId, String unitId);

    void onVideoLoadSuccess(String placementId, String unitId);

    void onVideoLoadFail(String msg);

    void onVideoAdClicked(String placementId, String unitId);

    void onVideoComplete(String placementId, String unitId);

    void onEndcardShow(String placementId, String unitId);

    void onShowFail(String msg);

    void onAdClose(boolean isCompleteView, String rewardName, float rewardAmount);
}
