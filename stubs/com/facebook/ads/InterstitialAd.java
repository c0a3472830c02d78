// Stand-in for Facebook Audience Network InterstitialAd: no ad server; a load reports loaded (any
// non-empty placement id) or an error later on the main looper, and a shown ad reports dismissed.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String placementId;
    private InterstitialAdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public InterstitialLoadAdConfig buildLoadAdConfig() {
        return new InterstitialLoadAdConfig();
    }

    public void loadAd(InterstitialLoadAdConfig config) {
        listener = config.listener;
        handler.post(() -> {
            loaded = !placementId.isEmpty();
            if (loaded) {
                listener.onAdLoaded(this);
            } else {
                listener.onError(this, new AdError("no placement id"));
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public boolean show() {
        loaded = false;
        handler.post(() -> listener.onInterstitialDismissed(this));
        return true;
    }

    /** The load settings, built in place. */
    public static class InterstitialLoadAdConfig {
        private InterstitialAdListener listener;

        public InterstitialLoadAdConfig withAdListener(InterstitialAdListener listener) {
            this.listener = listener;
            return this;
        }

        public InterstitialLoadAdConfig build() {
            return this;
        }
    }
}
