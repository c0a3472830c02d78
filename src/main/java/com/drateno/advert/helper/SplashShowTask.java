package com.drateno.advert.helper;

import android.app.Activity;

import com.drateno.advert.AdapterAdvertBase;
import com.drateno.advert.Yodo1AdCallback;

/**
 * Shows a splash ad on one adapter. SplashShowCallback passes the results on to the given
 * callback.
 */
public class SplashShowTask implements Runnable {
    public final AdapterAdvertBase advert;
    public final Activity activity;
    public final Yodo1AdCallback callback;

    public SplashShowTask(AdvertHelper advertHelper, AdapterAdvertBase advert, Activity activity, Yodo1AdCallback callback) {
        this.advert = advert;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void run() {
        advert.showSplashAdvert(activity, new SplashShowCallback(this));
    }
}
