/*
 * Tells the app when its interstitial shows, fails to show, is clicked or closes.
 */
package com.drateno.advert.callback;

import com.drateno.advert.entity.AdErrorCode;

public interface InterstitialCallback {
    void onInterstitialShowFailed(AdErrorCode errorCode);

    void onInterstitialShowSucceeded();

    void onInterstitialClosed();

    void onInterstitialClicked();
}
