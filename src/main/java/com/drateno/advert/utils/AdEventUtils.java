package com.drateno.advert.utils;

import android.app.Activity;

import com.drateno.advert.analytics.AnalyticsReflector;
import com.drateno.sdk.kit.YLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Monetization events (an ad closed or watched to the end) for the analytics back end.
 */
public class AdEventUtils {

    public static void reportAdEvent(Activity activity, String event, String adCode, String result, String adType) {
        JSONObject json = new JSONObject();
        try {
            json.put("adNetwork", adCode);
            json.put("result", result);
            json.put("adType", adType);
        } catch (JSONException e) {
            YLog.d("[AdEventUtils] " + e.getMessage());
            return;
        }
        AnalyticsReflector.trackAnalyticsEvent(event, json);
    }
}
