// Stand-in for Google Mobile Ads (AdMob) InterstitialAd: no ad server; a load reports loaded (any
// non-empty ad unit id) or failed to the listener later on the main looper, and a shown ad reports closed.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdListener listener = new AdListener() {
    };
    private String adUnitId = "";
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        handler.post(() -> {
            loaded = !adUnitId.isEmpty();
            if (loaded) {
                listener.onAdLoaded();
            } else {
                listener.onAdFailedToLoad(new LoadAdError("no ad unit id"));
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        loaded = false;
        handler.post(() -> listener.onAdClosed());
    }
}
