// Stand-in for Facebook Audience Network AdListener: the load results an ad reports.
package com.facebook.ads;

public interface AdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);
}
