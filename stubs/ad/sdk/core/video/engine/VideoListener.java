package ad.sdk.core.video.engine;

/**
 * Stand-in for the events that the ad network SDK's reward and interstitial video listeners share.
 */
public interface VideoListener {
    void onAdShow();

    void onLoadSuccess(String placementId, String unitId);

    void onVideoLoadSuccess(String placementId, String unitId);

    void onVideoLoadFail(String msg);

    void onVideoAdClicked(String placementId, String unitId);

    void onVideoComplete(String placementId, String unitId);

    void onEndcardShow(String placementId, String unitId);

    void onShowFail(String msg);
}
