/*
 * Hears whether an adapter's reload of a format's ad succeeded, by network code.
 */
package com.drateno.advert;

public interface Yodo1ReloadCallback {
    void onReloadSuccess(String adCode);

    void onReloadFailed(int sdkResultEnum, int errCode, String errMsg, String adCode);
}
