/*
 * Turns ad, privacy and config events into JSON objects and sends each one through
 * AnalyticsReflector, first to trackSensor and then to trackAnalyticsEvent, under the same event
 * name. Small helpers map AdType and AdResult to the strings stored in those objects.
 * getAdapterVersion looks up the matching adapter in AdapterFactory so that each ad event carries
 * the network SDK version. appendImpressionAction is called repeatedly with one shared impression
 * object. Each call adds the fields for one action code and sends the object when the impression
 * is over. initSdk starts the sensor sink before the analytics core.
 */
package com.drateno.advert.analytics;

import android.app.Activity;
import android.text.TextUtils;

import com.drateno.advert.AdapterAdvertBase;
import com.drateno.advert.entity.AdType;
import com.drateno.advert.factory.AdapterFactory;
import com.drateno.sdk.kit.YLog;
import com.drateno.sdk.kit.Yodo1Privacy;

import org.json.JSONException;
import org.json.JSONObject;

public class AnalyticsManager {

    public enum AdResult {
        SUCCESS, //成功
        FAIL     //失败
    }

    /**
     * A null result yields null. org.json drops a key that is put with a null value, so the event
     * then has no adResult field.
     */
    public static String resultToString(AdResult result) {
        String res = null;
        if (result == AdResult.SUCCESS) {
            res = "success";
        } else if (result == AdResult.FAIL) {
            res = "fail";
        }
        return res;
    }

    /**
     * Any other AdType, or null, yields null, so the adType key is left out of the event.
     */
    public static String adTypeToString(AdType type) {
        String res = null;
        if (type == AdType.Interstitial) {
            res = "interstitialAd";
        } else if (type == AdType.Video) {
            res = "videoAd";
        } else if (type == AdType.Banner) {
            res = "bannerAd";
        }
        return res;
    }

    /**
     * There are three outcomes. An empty name, or a name not registered in AdapterFactory, gives
     * null. A registered key mapped to a null adapter gives "". Otherwise the result is the
     * adapter's version. The lookup is lower-cased, so "Yandex" finds the "yandex" entry.
     */
    public static String getAdapterVersion(String adNetwork) {
        String version = "";

        if (TextUtils.isEmpty(adNetwork)) {
            return null;
        }

        String mediationName = adNetwork.toLowerCase();
        if (!AdapterFactory.getInstance().getAdapters().containsKey(mediationName)) {
            return null;
        }
        AdapterAdvertBase adapter = AdapterFactory.getInstance().getAdapters().get(mediationName);
        if (adapter == null) {
            return version;
        }

        version = adapter.getSdkVersion();
        // When getSdkVersion returns null or "", getSDKVesion is tried as the fallback.
        if (TextUtils.isEmpty(version)) {
            version = adapter.getSDKVesion();
        }

        return version;
    }

    public static void onActivityCreated(final Activity activity) {

    }

    public static void onActivityResumed(final Activity activity) {

    }

    public static void onActivityPaused(final Activity activity) {

    }

    public static void noOpTrack(String eventName, String key, String value) {

    }

    /**
     * The flag is sent as "Yes" or "No" under "result". Every exception, including one thrown by
     * either reflector call, is caught and logged, so callers never see a failure. The GDPR and
     * CCPA methods below follow the same pattern.
     */
    public static void trackSetCOPPA(boolean COPPA) {
        JSONObject json = new JSONObject();
        String result = COPPA ? "Yes" : "No";
        try {
            json.put("result", result);
            YLog.d("[AnalyticsManager] track event: setCOPPA");
            AnalyticsReflector.trackSensor("setCOPPA", json);
            AnalyticsReflector.trackAnalyticsEvent("setCOPPA", json);
        } catch (Exception e) {
            YLog.d("[AnalyticsManager] track trackSetCOPPA error to sensor: " + e.getMessage());
        }
    }

    public static void trackSetGDPR(boolean GDPR) {
        JSONObject json = new JSONObject();
        String result = GDPR ? "Yes" : "No";
        try {
            json.put("result", result);
            YLog.d("[AnalyticsManager] track event: setGDPR");
            AnalyticsReflector.trackSensor("setGDPR", json);
            AnalyticsReflector.trackAnalyticsEvent("setGDPR", json);
        } catch (Exception e) {
            YLog.d("[AnalyticsManager] track trackSetGDPR error to sensor: " + e.getMessage());
        }
    }

    public static void trackSetCCPA(boolean CCPA) {
        JSONObject json = new JSONObject();
        String result = CCPA ? "Yes" : "No";
        try {
            json.put("result", result);
            YLog.d("[AnalyticsManager] track event: setCCPA");
            AnalyticsReflector.trackSensor("setCCPA", json);
            AnalyticsReflector.trackAnalyticsEvent("setCCPA", json);
        } catch (Exception e) {
            YLog.d("[AnalyticsManager] track trackSetCCPA error to sensor: " + e.getMessage());
        }
    }

    /**
     * Builds an adInit event: {adNetwork, adType, adNetworkVersion, adResult}. A null type or
     * result leaves its key out, as the converters above show.
     */
    public static void trackAdInit(String mediationName, AdType type, AdResult result) {
        JSONObject json = new JSONObject();
        try {
            json.put("adNetwork", mediationName);
            json.put("adType", adTypeToString(type));
            json.put("adNetworkVersion", getAdapterVersion(mediationName));
            json.put("adResult", resultToString(result));
            YLog.d("[AnalyticsManager] track event: adInit");
            AnalyticsReflector.trackSensor("adInit", json);
            AnalyticsReflector.trackAnalyticsEvent("adInit", json);
        } catch (Exception e) {
            YLog.d("[AnalyticsManager] track trackAdInit error to sensor: " + e.getMessage());
        }
    }

    /**
     * loadTime is stored unchanged as a number under adLoadTime.
     */
    public static void trackAdRequest(String adNetwork, AdType adType, AdResult result, long loadTime) {
        JSONObject json = new JSONObject();
        try {
            json.put("adNetwork", adNetwork);
            json.put("adType", adTypeToString(adType));
            json.put("adResult", resultToString(result));
            json.put("adNetworkVersion", getAdapterVersion(adNetwork));
            json.put("adLoadTime", loadTime);
            YLog.d("[AnalyticsManager] track event: adRequest");
            AnalyticsReflector.trackSensor("adRequest", json);
            AnalyticsReflector.trackAnalyticsEvent("adRequest", json);
        } catch (Exception e) {
            YLog.d("[AnalyticsManager] track trackAdRequest error to sensor: " + e.getMessage());
        }
    }

    /**
     * Writes adNetworkVersion into the caller's own object. Both sinks therefore receive that same
     * object, and the caller keeps the added field. A null object is only logged. JSONException is
     * passed back to the caller.
     */
    public static void trackAdImpression(JSONObject impressionJsonObj, String mediationName) throws JSONException {
        if (impressionJsonObj != null) {
            impressionJsonObj.put("adNetworkVersion", getAdapterVersion(mediationName));
            YLog.d("[AnalyticsManager] track event: adImpression");
            AnalyticsReflector.trackSensor("adImpression", impressionJsonObj);
            AnalyticsReflector.trackAnalyticsEvent("adImpression", impressionJsonObj);
        } else {
            YLog.d("[AnalyticsManager] track trackAdImpression error to sensor: impressionJsonObj is null");
        }
    }

    public static void initSdk(Activity activity, String key, Yodo1Privacy privacy) {
        AnalyticsReflector.initSensor(activity);
        AnalyticsReflector.initAnalyticsCore(activity, key, privacy);
    }

    public static void trackOnlineConfig(int errCode) {
        JSONObject json = new JSONObject();
        try {
            // The code is stored as a string. Codes 0 and 10 count as success. For example, 10
            // gives {"errorCode":"10","result":"success"} and 3 gives "fail".
            json.put("errorCode", "" + errCode);
            json.put("result", (errCode == 0 || errCode == 10) ? "success" : "fail");
            AnalyticsReflector.trackSensor("onlineParameter", json);
            AnalyticsReflector.trackAnalyticsEvent("onlineParameter", json);
        } catch (Exception e) {
            YLog.d("[AnalyticsManager] getOnlineConfig upload sensor : " + e.getMessage());
        }
    }

    /**
     * The same impressionJsonObject must be passed on every action of one impression so that its
     * fields build up. The event is sent on fail or close, and for banners also on show and click.
     * A null object aborts with a log line.
     */
    public static void appendImpressionAction(String mediationName, AdType type, int actionCode,
                                              String adPlacement, JSONObject impressionJsonObject) {
        if (impressionJsonObject == null) {
            YLog.d("[AnalyticsManager] appendImpressionAction4Sensor error : impressionJsonObject is null");
            return;
        }

        YLog.d("[AnalyticsManager] appendImpressionAction4Sensor impressionJsonObject : " +
                impressionJsonObject.toString());
        try {
            switch (actionCode) {
                // fail
                case -1:
                    // A failure needs no close: the identifying fields are filled in and the event
                    // is sent at once.
                    impressionJsonObject.put("adResult", "fail");
                    impressionJsonObject.put("adNetwork", mediationName);
                    impressionJsonObject.put("adType", adTypeToString(type));
                    impressionJsonObject.put("adPlacement", adPlacement);
                    trackAdImpression(impressionJsonObject, mediationName);
                    break;

                // complete
                case 5:
                    // This only marks completion. Nothing is sent until close.
                    impressionJsonObject.put("adComplete", true);
                    break;

                // shown successfully
                case 4:
                    // For banners the event is sent right away, because no close is expected.
                    // Other formats only record success and wait for close.
                    impressionJsonObject.put("adResult", "success");
                    if (type == AdType.Banner) {
                        trackAdImpression(impressionJsonObject, mediationName);
                    }
                    break;

                // close
                case 0:
                    // Defaults are written only for keys not set by earlier calls. For example, a
                    // video clicked (2) and then closed (0) is sent with adClick true and, since 5
                    // never came, adComplete true.
                    if (!impressionJsonObject.has("adClick")) {
                        impressionJsonObject.put("adClick", false);
                    }
                    if (!impressionJsonObject.has("adComplete")) {
                        impressionJsonObject.put("adComplete", true);
                    }

                    impressionJsonObject.put("adClose", true);

                    // These identifying fields are added only here and in the fail case. So banner
                    // events sent on show or click carry only the fields already in the object.
                    impressionJsonObject.put("adNetwork", mediationName);
                    impressionJsonObject.put("adType", adTypeToString(type));
                    impressionJsonObject.put("adPlacement", adPlacement);
                    trackAdImpression(impressionJsonObject, mediationName);
                    break;

                // click
                case 2:
                    impressionJsonObject.put("adClick", true);
                    // A banner click is sent as its own event. A click on any other type is sent
                    // later with the close event.
                    if (type == AdType.Banner) {
                        trackAdImpression(impressionJsonObject, mediationName);
                    }
                    break;

                // Any other action code leaves the object unchanged.
                default:
                    break;
            }
        } catch (JSONException e) {
            // This also catches JSONException thrown by trackAdImpression. It is printed and not
            // rethrown, so one bad action does not break the caller.
            e.printStackTrace();

        }
    }

}
