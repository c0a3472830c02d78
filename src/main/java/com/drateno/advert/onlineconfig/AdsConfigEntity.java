package com.drateno.advert.onlineconfig;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * One network of a format in the online config: its code, its share of the shows ("ratio") and
 * its cap ("maxShowTimes"); both are "-1" (no share, no cap) when missing or empty.
 */
public class AdsConfigEntity {
    private final String advertCode;
    private final String ratio;
    private final String maxShowTimes;

    public AdsConfigEntity(JSONObject network) {
        advertCode = network.optString("advertCode").toLowerCase();
        ratio = orNone(network.optString("ratio"));
        maxShowTimes = orNone(network.optString("maxShowTimes"));
    }

    private static String orNone(String value) {
        return TextUtils.isEmpty(value) ? "-1" : value;
    }

    public String getAdvertCode() {
        return advertCode;
    }

    public String getRatio() {
        return ratio;
    }

    public String getMaxShowTimes() {
        return maxShowTimes;
    }
}
