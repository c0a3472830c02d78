// Stand-in for Facebook Audience Network InterstitialAdListener: load results and the dismissal of a shown ad.
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {
    void onInterstitialDismissed(Ad ad);
}
