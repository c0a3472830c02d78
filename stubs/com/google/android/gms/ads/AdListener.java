// Stand-in for Google Mobile Ads (AdMob) AdListener: the events an ad reports; each is a no-op unless overridden.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
