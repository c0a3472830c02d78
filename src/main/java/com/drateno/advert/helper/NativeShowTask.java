/*
 * Records a native show attempt and asks the adapter to draw a native ad inside the rectangle
 * given by left, top, right and bottom. Results come back through a NativeShowCallback tied to
 * this task.
 */
package com.drateno.advert.helper;

import android.app.Activity;

import com.drateno.advert.AdapterAdvertBase;
import com.drateno.advert.Yodo1AdCallback;
import com.drateno.advert.analytics.AnalyticsManager;

public class NativeShowTask implements Runnable {
    /**
     * The bounds are stored as given and passed unchanged to the adapter's showNativeAdvert, which
     * decides their units and any checks.
     */
    public final float left;
    public final float top;
    public final float right;
    public final float bottom;
    public final String adCode;
    public final AdapterAdvertBase advert;
    public final Activity activity;
    public final Yodo1AdCallback callback;
    public final AdvertHelper advertHelper;

    public NativeShowTask(AdvertHelper advertHelper, String adCode, AdapterAdvertBase advert, Activity activity, float left, float top, float right, float bottom, Yodo1AdCallback callback) {
        this.advertHelper = advertHelper;
        this.adCode = adCode;
        this.advert = advert;
        this.activity = activity;
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.callback = callback;
    }

    @Override
    public void run() {
        AnalyticsManager.noOpTrack("NativeAdShowChannel", adCode, "");
        advert.showNativeAdvert(activity, left, top, right, bottom, new NativeShowCallback(this));
    }
}
