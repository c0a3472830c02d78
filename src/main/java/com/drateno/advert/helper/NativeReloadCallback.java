/*
 * Logs and tracks the outcome of one native ad reload started by NativeReloadTask, and also passes
 * failures to ReportErrorHelper with the task's activity. Unlike interstitial and video reloads,
 * it records no request duration.
 */
package com.drateno.advert.helper;

import com.drateno.advert.Yodo1ReloadCallback;
import com.drateno.advert.analytics.AnalyticsManager;
import com.drateno.advert.entity.AdType;
import com.drateno.sdk.kit.YLog;

public class NativeReloadCallback implements Yodo1ReloadCallback {
    public final NativeReloadTask task;

    public NativeReloadCallback(NativeReloadTask task) {
        this.task = task;
    }

    @Override
    public void onReloadFailed(int sdkResultEnum, int errCode, String errMsg, String adCode) {
        YLog.d("[Yodo1AdvertHelper] Load [" + adCode + "] native ad failed, ErrorCode: " + errCode + ", ErrorMessage: " + errMsg);
        AnalyticsManager.noOpTrack("NativeAdReloadResultChannel", adCode, "fail");
        // The error details go into the report unchanged, tagged with the native ad type.
        ReportErrorHelper.getInstance().reportError(task.activity, adCode, sdkResultEnum, errCode, errMsg, AdType.Native);
    }

    @Override
    public void onReloadSuccess(String adCode) {
        AdvertHelper.printLog("[Yodo1AdvertHelper] Load [", adCode, "] native ad successfully");
        AnalyticsManager.noOpTrack("NativeAdReloadResultChannel", adCode, "success");
    }
}
