package ad.sdk.core.interstitial.video;

/**
 * Stand-in for the ad network SDK's interstitial video listener.
 */
public interface InterstitialVideoListener {
    void onAdClose(boolean isCompleteView);

    void onLoadSuccess(String placementId, String unitId);

    void onVideoLoadSuccess(String placementId, String unitId);

    void onVideoLoadFail(String msg);

    void onAdShow();

    void onShowFail(String msg);

    void onVideoAdClicked(String placementId, String unitId);

    void onVideoComplete(String placementId, String unitId);

    void onEndcardShow(String placementId, String unitId);

    void onAdCloseWithIVReward(boolean isComplete, int rewardAlertStatus);
}
