/*
 * Tells the app when its splash ad shows, fails, is clicked or closes.
 */
package com.drateno.advert.callback;

import com.drateno.advert.entity.AdErrorCode;

public interface SplashCallback {
    void onSplashShowFailed(AdErrorCode errorCode);

    void onSplashClosed();

    void onSplashClicked();

    void onSplashShow();
}
