/*
 * Receives the result of one interstitial reload started by InterstitialReloadTask. It logs the
 * result, reports failures through ReportErrorHelper and records the outcome with its elapsed time
 * via AnalyticsManager.trackAdRequest.
 */
package com.drateno.advert.helper;

import com.drateno.advert.Yodo1ReloadCallback;
import com.drateno.advert.analytics.AnalyticsManager;
import com.drateno.advert.analytics.AnalyticsManager.AdResult;
import com.drateno.advert.entity.AdType;
import com.drateno.sdk.kit.YLog;

public class InterstitialReloadCallback implements Yodo1ReloadCallback {
    public final InterstitialReloadTask task;
    /**
     * Holds the wall-clock milliseconds taken just before the reload call, and each result
     * subtracts it from the current time; for example, a start at 1000 and an answer at 1750 give
     * a 750 ms duration.
     */
    public final long startTime;

    public InterstitialReloadCallback(InterstitialReloadTask task, long startTime) {
        this.task = task;
        this.startTime = startTime;
    }

    @Override
    public void onReloadFailed(int sdkResultEnum, int errCode, String errMsg, String adCode) {
        YLog.d("[Yodo1AdvertHelper] Load [" + adCode + "] interstitial ad failed, ErrorCode: " + errCode + ", ErrorMessage: " + errMsg);
        long duration = System.currentTimeMillis() - startTime;
        AnalyticsManager.noOpTrack("InterstitialAdReloadResultChannel", adCode, "fail");
        // The failure report needs the task's activity, and that is the only task field this
        // callback reads.
        ReportErrorHelper.getInstance().reportError(task.activity, adCode, sdkResultEnum, errCode, errMsg, AdType.Interstitial);
        AnalyticsManager.trackAdRequest(adCode, AdType.Interstitial, AdResult.FAIL, duration);
    }

    @Override
    public void onReloadSuccess(String adCode) {
        long duration = System.currentTimeMillis() - startTime;
        AnalyticsManager.noOpTrack("InterstitialAdReloadResultChannel", adCode, "success");
        AnalyticsManager.trackAdRequest(adCode, AdType.Interstitial, AdResult.SUCCESS, duration);
        YLog.d("[Yodo1AdvertHelper] Load [" + adCode + "] interstitial ad successfully");
    }
}
