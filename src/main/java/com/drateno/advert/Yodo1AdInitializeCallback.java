/*
 * Hears whether an adapter's SDK or format init succeeded, by network code.
 */
package com.drateno.advert;

public interface Yodo1AdInitializeCallback {
    void onInitializeSuccess(String adCode);

    void onInitializeFailed(int errorCode, int adErrorCode, String message, String adCode);
}
