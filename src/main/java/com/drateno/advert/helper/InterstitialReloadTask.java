/*
 * Starts an interstitial load for one channel only when its adapter is initialized and has no ad
 * loaded, and times the request for InterstitialReloadCallback.
 */
package com.drateno.advert.helper;

import android.app.Activity;

import com.drateno.advert.AdapterAdvertBase;
import com.drateno.advert.analytics.AnalyticsManager;
import com.drateno.sdk.kit.YLog;

public class InterstitialReloadTask implements Runnable {
    public final String adCode;
    public final AdapterAdvertBase advert;
    public final Activity activity;

    public InterstitialReloadTask(AdvertHelper advertHelper, AdapterAdvertBase advert, Activity activity, String adCode) {
        this.advert = advert;
        this.activity = activity;
        this.adCode = adCode;
    }

    @Override
    public void run() {
        // An uninitialized adapter makes run return silently, with no log and no analytics.
        if (!advert.isInterInitialized()) {
            return;
        }

        // When an ad is already loaded, no second request is made and that branch only logs.
        if (!advert.interstitialAdvertIsLoaded(activity)) {
            YLog.d(new StringBuilder("[Yodo1AdvertHelper] loading [").append(adCode).append("] interstitial ad").toString());
            AnalyticsManager.noOpTrack("InterstitialAdReloadChannel", adCode, "");
            // The time is captured right before the reload, so the callback's duration covers only
            // the request.
            long startTime = System.currentTimeMillis();
            advert.reloadInterstitialAdvert(activity, new InterstitialReloadCallback(this, startTime));
        } else {
            YLog.d(new StringBuilder("[Yodo1AdvertHelper] [").append(adCode).append("] interstitial ad has been loaded, don't need to reload it again.").toString());
        }
    }
}
