package com.drateno.advert;

/**
 * What a network adapter reports of one ad. Events: 0 closed, 2 clicked, 3 loaded, 4 shown,
 * 5 reward earned, 6 shown (splash).
 */
public interface Yodo1AdCallback {
    void onEvent(int eventCode, String adCode);

    void onAdError(int errorCode, String errorMsg, String adCode);
}
