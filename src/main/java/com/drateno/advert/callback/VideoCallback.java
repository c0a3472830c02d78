package com.drateno.advert.callback;

import com.drateno.advert.entity.AdErrorCode;

public interface VideoCallback {
    void onVideoShow();

    void onVideoShowFailed(AdErrorCode errorCode);

    /**
     * finished is true when the reward was earned.
     */
    void onVideoClosed(boolean finished);

    void onVideoClicked();
}
