// Stand-in for Google Mobile Ads (AdMob) AdView: a banner view with no ad server; a load reports loaded
// (any non-empty ad unit id, then it shows a text naming the unit) or failed later on the main looper.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout {
    private AdListener listener = new AdListener() {
    };
    private String adUnitId = "";

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adUnitId.isEmpty()) {
                listener.onAdFailedToLoad(new LoadAdError("no ad unit id"));
                return;
            }
            TextView banner = new TextView(getContext());
            banner.setText("AdMob banner " + adUnitId);
            removeAllViews();
            addView(banner);
            listener.onAdLoaded();
        });
    }
}
