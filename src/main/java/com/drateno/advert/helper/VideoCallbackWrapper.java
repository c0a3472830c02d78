/*
 * Wraps the caller's VideoCallback for one rewarded video show across the helper's ordered list of
 * video channels. A channel error advances adIndex and retries the next channel with this same
 * wrapper, so its state carries across fallbacks. When the list runs out, the caller hears a load
 * failure. On close, events hand off to a RewardCloseTask that reports the final result.
 */
package com.drateno.advert.helper;

import android.app.Activity;
import android.os.Handler;

import com.drateno.advert.Yodo1AdCallback;
import com.drateno.advert.analytics.AnalyticsManager;
import com.drateno.advert.callback.VideoCallback;
import com.drateno.advert.entity.AdErrorCode;
import com.drateno.advert.entity.AdType;
import com.drateno.sdk.kit.YLog;

import org.json.JSONObject;

public class VideoCallbackWrapper implements Yodo1AdCallback {
    /**
     * Holds the index in advertHelper.getVideoCodes() of the channel being tried; it starts at 0
     * and only grows.
     */
    public int adIndex;
    /**
     * Set by event 5 and read by RewardCloseTask once the ad closes.
     */
    public boolean rewarded;
    public final VideoCallback callback;
    public final Activity activity;
    public JSONObject params;
    public final AdvertHelper advertHelper;
    public final String placement;

    public VideoCallbackWrapper(AdvertHelper helper, VideoCallback callback, String placement, Activity activity) {
        advertHelper = helper;
        this.callback = callback;
        this.placement = placement;
        this.activity = activity;
        adIndex = 0;
        rewarded = false;
        params = new JSONObject();
    }

    public static boolean isRewarded(VideoCallbackWrapper wrapper) {
        return wrapper.rewarded;
    }

    @Override
    public void onAdError(int errCode, String errMsg, String adCode) {
        AnalyticsManager.appendImpressionAction(adCode, AdType.Video, -1, placement, params);

        // With three codes, errors at index 0 and 1 move on to 1 and 2, but an error at index 2
        // fails because 2 is not below 3 - 1.
        if (adIndex < advertHelper.getVideoCodes().size() - 1) {
            adIndex++;
            String channel = advertHelper.getVideoCodes().get(adIndex);
            YLog.d("[Yodo1AdvertHelper] Show [" + adCode + "] rewarded video ad failed, will try to play [" + channel
                    + "] rewarded video ad.");
            // Fall back to the next video channel
            advertHelper.showVideoAdByChannel(activity, channel, this);
        } else {
            YLog.i("[Yodo1AdvertHelper] No cached rewarded video ads successfully");
            AnalyticsManager.noOpTrack("VideoAdShow", "", "fail");
            if (callback != null) {
                callback.onVideoShowFailed(AdErrorCode.ADVERT_ERROR_LOADED_FAILED);
            }
        }
    }

    @Override
    public void onEvent(int eventCode, String adCode) {
        YLog.d("[Yodo1AdvertHelper] showVideoAd onEvent, event code: " + eventCode + ", ad code: " + adCode);
        switch (eventCode) {
            // Close hands off to RewardCloseTask after 500 ms on a Handler bound to the current
            // thread's looper. It returns before the impression append below because that task
            // does the append itself.
            case 0:
                // Report the close result after a short delay
                new Handler().postDelayed(
                        new RewardCloseTask(this, adCode),
                        500);
                return;
            case 4:
                AdvertHelper.printLog("[Yodo1AdvertHelper] Display [", adCode, "] rewarded video ad successfully");
                callback.onVideoShow();
                break;
            case 2:
                callback.onVideoClicked();
                break;
            case 5:
                rewarded = true;
                break;
            // Unlisted codes return without recording an impression action.
            default:
                return;
        }

        AnalyticsManager.appendImpressionAction(adCode, AdType.Video, eventCode, placement, params);
    }
}
