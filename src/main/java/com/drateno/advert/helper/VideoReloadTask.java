/*
 * Loads a rewarded video for one channel only if its adapter is initialized and holds no loaded
 * video, and times the request for VideoReloadCallback.
 */
package com.drateno.advert.helper;

import android.app.Activity;

import com.drateno.advert.AdapterAdvertBase;
import com.drateno.advert.analytics.AnalyticsManager;
import com.drateno.sdk.kit.YLog;

public class VideoReloadTask implements Runnable {
    public final String adCode;
    public final AdapterAdvertBase advert;
    public final Activity activity;

    public VideoReloadTask(AdvertHelper advertHelper, AdapterAdvertBase advert, Activity activity, String adCode) {
        this.advert = advert;
        this.activity = activity;
        this.adCode = adCode;
    }

    @Override
    public void run() {
        // An uninitialized adapter is skipped silently.
        if (!advert.isVideoInitialized()) {
            return;
        }

        // When a video is already loaded only a log line is written, so repeated reload requests
        // do not stack up loads.
        if (!advert.videoAdvertIsLoaded(activity)) {
            AnalyticsManager.noOpTrack("VideoAdReloadChannel", adCode, "");
            long startTime = System.currentTimeMillis();
            advert.reloadVideoAdvert(activity, new VideoReloadCallback(this, startTime));
        } else {
            YLog.d(new StringBuilder("[Yodo1AdvertHelper] [").append(adCode).append("] rewarded video ad has been loaded, don't need to reload it again.").toString());
        }
    }
}
