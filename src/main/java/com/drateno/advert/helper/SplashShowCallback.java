package com.drateno.advert.helper;

import com.drateno.advert.Yodo1AdCallback;
import com.drateno.sdk.kit.YLog;

/**
 * Pure relay. It logs each result and forwards errors and events unchanged, with no analytics or
 * reload.
 */
public class SplashShowCallback implements Yodo1AdCallback {
    public final SplashShowTask task;

    public SplashShowCallback(SplashShowTask task) {
        this.task = task;
    }

    @Override
    public void onAdError(int errCode, String errMsg, String adCode) {
        YLog.d("[Yodo1AdvertHelper] Show [" + adCode + "] splash ad failed, ErrorCode " + errCode + ", ErrorMessage: " + errMsg);
        task.callback.onAdError(errCode, errMsg, adCode);
    }

    @Override
    public void onEvent(int eventCode, String adCode) {
        YLog.d("[Yodo1AdvertHelper] showSplashAdByChannel onEvent, event code: " + eventCode + ", ad code: " + adCode);
        task.callback.onEvent(eventCode, adCode);
    }
}
