/*
 * Relays one channel's rewarded-video show results to the caller's callback held by the
 * ChannelVideoShowTask that created it. It records each outcome through AnalyticsManager and asks
 * AdvertHelper to load the same channel again after a failure or a close. The task supplies the
 * adapter, activity and helper, and the callback keeps no state of its own.
 */
package com.drateno.advert.helper;

import com.drateno.advert.Yodo1AdCallback;
import com.drateno.advert.analytics.AnalyticsManager;
import com.drateno.advert.entity.AdType;
import com.drateno.sdk.kit.YLog;

public class ChannelVideoShowCallback implements Yodo1AdCallback {
    public final ChannelVideoShowTask task;

    public ChannelVideoShowCallback(ChannelVideoShowTask task) {
        this.task = task;
    }

    @Override
    public void onAdError(int errCode, String errMsg, String adCode) {
        YLog.d("[Yodo1AdvertHelper] Show [" + adCode + "] rewarded video ad failed, ErrorCode: " + errCode + ", ErrorMessage: " + errMsg);
        // The caller hears the error before analytics or the reload run, and the channel's own
        // error code is passed through unchanged.
        task.callback.onAdError(errCode, errMsg, adCode);
        AnalyticsManager.noOpTrack("VideoAdShowResultChannel", adCode, "fail");
        // A fresh load of this channel is queued so a later show request can use it.
        task.advertHelper.loadVideoAd(task.advert, task.activity, adCode);
    }

    @Override
    public void onEvent(int eventCode, String adCode) {
        YLog.d("[Yodo1AdvertHelper] showVideoAdByChannel onEvent, event code: " + eventCode + ", ad code: " + adCode);
        task.callback.onEvent(eventCode, adCode);

        // Every event is forwarded first, and only codes 5, 2 and 0 get extra handling after that.
        if (eventCode == 5) {
            AnalyticsManager.noOpTrack("VideoAdShowResultChannel", adCode, "finish");
            // Code 5 is tracked as finish and reported to AdvertHelper.onAdShown as a video
            // impression.
            task.advertHelper.onAdShown(AdType.Video, adCode);
        } else if (eventCode == 2) {
            AnalyticsManager.noOpTrack("VideoAdShowResultChannel", adCode, "click");
        } else if (eventCode == 0) {
            AdvertHelper.printLog("[Yodo1AdvertHelper] [", adCode, "] rewarded video ad has been shown, will preloading it again.");
            AnalyticsManager.noOpTrack("VideoAdShowResultChannel", adCode, "close");
            // Code 0 reloads the channel, as onAdError does.
            task.advertHelper.loadVideoAd(task.advert, task.activity, adCode);
        }
    }
}
