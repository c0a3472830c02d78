/*
 * Records a show attempt for one channel and asks that channel's adapter to play its rewarded
 * video. A ChannelVideoShowCallback built from this task carries the results back to the stored
 * callback and helper.
 */
package com.drateno.advert.helper;

import android.app.Activity;

import com.drateno.advert.AdapterAdvertBase;
import com.drateno.advert.Yodo1AdCallback;
import com.drateno.advert.analytics.AnalyticsManager;

public class ChannelVideoShowTask implements Runnable {
    public final String adCode;
    public final AdapterAdvertBase advert;
    public final Activity activity;
    public final Yodo1AdCallback callback;
    public final AdvertHelper advertHelper;

    public ChannelVideoShowTask(AdvertHelper advertHelper, String adCode, AdapterAdvertBase advert, Activity activity, Yodo1AdCallback callback) {
        this.advertHelper = advertHelper;
        this.adCode = adCode;
        this.advert = advert;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void run() {
        AnalyticsManager.noOpTrack("VideoAdShowChannel", adCode, "");
        // The callback keeps this task so it can reach its fields later.
        advert.showVideoAdvert(activity, new ChannelVideoShowCallback(this));
    }
}
