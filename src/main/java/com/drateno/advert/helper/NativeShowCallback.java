/*
 * Handles the results of one native ad show started by NativeShowTask. It maps adapter events onto
 * the caller's callback, tracks them, and asks AdvertHelper to reload native ads after a failure
 * or a close.
 */
package com.drateno.advert.helper;

import com.drateno.advert.Yodo1AdCallback;
import com.drateno.advert.analytics.AnalyticsManager;
import com.drateno.advert.entity.AdType;
import com.drateno.sdk.kit.YLog;

public class NativeShowCallback implements Yodo1AdCallback {
    public final NativeShowTask task;

    public NativeShowCallback(NativeShowTask task) {
        this.task = task;
    }

    @Override
    public void onAdError(int errCode, String errMsg, String adCode) {
        YLog.d("[Yodo1AdvertHelper] Show [" + adCode + "] native(原生广告) ad failed, ErrorCode: " + errCode + ", ErrorMessage: " + errMsg);
        AnalyticsManager.noOpTrack("NativeAdShowResultChannel", adCode, "fail");
        // Any show error reaches the caller with code 2 in place of the adapter's errCode, while
        // the message and ad code pass through unchanged.
        task.callback.onAdError(2, errMsg, adCode);
        task.advertHelper.reloadNativeAdvert(task.advert, task.activity, adCode);
    }

    @Override
    public void onEvent(int eventCode, String adCode) {
        YLog.d("[Yodo1AdvertHelper] showNativeByChannel onEvent, event code: " + eventCode + ", ad code: " + adCode);
        // Only events 0, 2 and 4 are forwarded, and any other code is logged and dropped. Event 0
        // also marks the ad as shown and then triggers a reload.
        if (eventCode == 0) {
            AnalyticsManager.noOpTrack("NativeAdShowResultChannel", adCode, "close");
            task.callback.onEvent(0, adCode);
            task.advertHelper.onAdShown(AdType.Native, adCode);
            task.advertHelper.reloadNativeAdvert(task.advert, task.activity, adCode);
        } else if (eventCode == 2) {
            AnalyticsManager.noOpTrack("NativeAdShowResultChannel", adCode, "click");
            task.callback.onEvent(2, adCode);
        } else if (eventCode == 4) {
            task.callback.onEvent(4, adCode);
        }
    }
}
