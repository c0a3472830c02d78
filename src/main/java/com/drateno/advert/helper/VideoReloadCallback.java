/*
 * Receives the result of one rewarded video reload started by VideoReloadTask. It logs the result,
 * reports failures through ReportErrorHelper with the task's activity, and records success or
 * failure with its elapsed milliseconds via AnalyticsManager.trackAdRequest.
 */
package com.drateno.advert.helper;

import com.drateno.advert.Yodo1ReloadCallback;
import com.drateno.advert.analytics.AnalyticsManager;
import com.drateno.advert.analytics.AnalyticsManager.AdResult;
import com.drateno.advert.entity.AdType;
import com.drateno.sdk.kit.YLog;

public class VideoReloadCallback implements Yodo1ReloadCallback {
    public final VideoReloadTask task;
    /**
     * Set by the task just before reloadVideoAdvert, so a reply that comes 1200 ms later records a
     * duration of 1200.
     */
    public final long startTime;

    public VideoReloadCallback(VideoReloadTask task, long startTime) {
        this.task = task;
        this.startTime = startTime;
    }

    @Override
    public void onReloadFailed(int sdkEnum, int errCode, String errMsg, String adCode) {
        YLog.d("[Yodo1AdvertHelper] Load [" + adCode + "] rewarded video ad failed, ErrorCode: " + errCode + ", ErrorMessage: " + errMsg);
        long duration = System.currentTimeMillis() - startTime;
        AnalyticsManager.noOpTrack("VideoAdReloadResultChannel", adCode, "fail");
        ReportErrorHelper.getInstance().reportError(task.activity, adCode, sdkEnum, errCode, errMsg, AdType.Video);
        AnalyticsManager.trackAdRequest(adCode, AdType.Video, AdResult.FAIL, duration);
    }

    @Override
    public void onReloadSuccess(String adCode) {
        YLog.d("[Yodo1AdvertHelper] Load [" + adCode + "] rewarded video ad successfully");
        long duration = System.currentTimeMillis() - startTime;
        AnalyticsManager.noOpTrack("VideoAdReloadResultChannel", adCode, "success");
        AnalyticsManager.trackAdRequest(adCode, AdType.Video, AdResult.SUCCESS, duration);
    }
}
