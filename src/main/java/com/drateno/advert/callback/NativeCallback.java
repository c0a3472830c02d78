/*
 * Tells the app when its native ad shows, fails, is clicked or closes.
 */
package com.drateno.advert.callback;

import com.drateno.advert.entity.AdErrorCode;

public interface NativeCallback {
    void onNativeShowFailed(AdErrorCode errorCode);

    void onNativeClosed();

    void onNativeClicked();

    void onNativeShow();
}
