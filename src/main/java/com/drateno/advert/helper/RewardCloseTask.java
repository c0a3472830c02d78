/*
 * Runs after a rewarded video closes and tells the caller whether the reward was earned. It
 * reports the result as finish or close to analytics and ad-event reporting, lets any reward game
 * controller react, and appends a close action to the impression record.
 */
package com.drateno.advert.helper;

import com.drateno.advert.analytics.AnalyticsManager;
import com.drateno.advert.entity.AdType;
import com.drateno.advert.utils.AdEventUtils;
import com.drateno.sdk.kit.YLog;

public class RewardCloseTask implements Runnable {
    public final String adCode;
    public final VideoCallbackWrapper wrapper;

    public RewardCloseTask(VideoCallbackWrapper wrapper, String adCode) {
        this.wrapper = wrapper;
        this.adCode = adCode;
    }

    @Override
    public void run() {
        String result;

        // The rewarded flag is read when this runs, so an event that sets it during the delay
        // still counts.
        if (VideoCallbackWrapper.isRewarded(wrapper)) {
            YLog.d(new StringBuilder("[Yodo1AdvertHelper] Show [").append(adCode).append("] rewarded video ad completely").toString());
            wrapper.callback.onVideoClosed(true);
            result = "finish";
        } else {
            YLog.d(new StringBuilder("[Yodo1AdvertHelper] Show [").append(adCode).append("] rewarded video ad incompletely, the ad is skiped").toString());
            wrapper.callback.onVideoClosed(false);
            result = "close";
        }

        AnalyticsManager.noOpTrack("VideoAdShow", "", result);
        AdEventUtils.reportAdEvent(wrapper.activity, "Ad_Monetized", adCode, result, "video");

        // This step is skipped when the helper has no controller.
        if (wrapper.advertHelper.getRewardGameController() != null) {
            wrapper.advertHelper.getRewardGameController().onAdResult(VideoCallbackWrapper.isRewarded(wrapper), wrapper.params, wrapper.callback);
        }

        // Action 0 matches the close event code that scheduled this task.
        AnalyticsManager.appendImpressionAction(adCode, AdType.Video, 0, wrapper.placement, wrapper.params);
    }
}
