package com.drateno.advert.adapter.kit;

/**
 * What the test network's player reports.
 */
public interface Yodo1VideoCallback {
    void onVideoShow();

    /**
     * finished is true when the video played to its end.
     */
    void onVideoClose(boolean finished);

    void onVideoError(String message);
}
