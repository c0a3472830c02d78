/*
 * Asks the adapter to reload its native ad at once, without the initialized or already-loaded
 * checks that the interstitial and video reload tasks make.
 */
package com.drateno.advert.helper;

import android.app.Activity;

import com.drateno.advert.AdapterAdvertBase;

public class NativeReloadTask implements Runnable {
    public final AdapterAdvertBase advert;
    public final Activity activity;

    public NativeReloadTask(AdvertHelper advertHelper, AdapterAdvertBase advert, Activity activity) {
        this.advert = advert;
        this.activity = activity;
    }

    @Override
    public void run() {
        advert.reloadNativeAdvert(activity, new NativeReloadCallback(this));
    }
}
