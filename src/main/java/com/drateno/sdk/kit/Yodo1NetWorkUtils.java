/*
 * Answers from ConnectivityManager's active network: whether it is connected, its type, and a
 * coarse class of network speed.
 */
package com.drateno.sdk.kit;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * NetworkInfo and its type and subtype calls are deprecated, so the warnings are silenced for the
 * whole class.
 */
@SuppressWarnings("deprecation")
public class Yodo1NetWorkUtils {

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // null when the connectivity service is unavailable or there is no active network, so
        // every caller checks for null.
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    /**
     * The ConnectivityManager type of the connected network, -1 when there is none.
     */
    public static int getConnectedType(Context context) {
        NetworkInfo info = activeNetwork(context);
        // A network that is active but not connected also counts as none.
        return info != null && info.isConnected() ? info.getType() : -1;
    }

    /**
     * 0 no network, 1 Wi-Fi, 2 a 4G (LTE) or 3G mobile network, 3 a 2G mobile network.
     */
    public static int getAPNType(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null || !info.isConnected()) {
            return 0;
        }
        // Only Wi-Fi is singled out; any other connected type, Ethernet included, is classed by
        // its mobile subtype below.
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return 1;
        }
        // Only the five listed subtypes count as 2G: EDGE gives 3, while LTE, UMTS or an unknown
        // subtype 0 falls to the default and gives 2.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return 3;
            default:
                return 2;
        }
    }
}
