package com.drateno.advert.rewardgame;

import android.app.Activity;
import android.content.Context;

import com.drateno.advert.utils.AdSettings;
import com.drateno.sdk.kit.MD5EncodeUtil;
import com.drateno.sdk.kit.SysUtils;
import com.drateno.sdk.kit.YLog;
import com.drateno.sdk.kit.Yodo1DeviceUtils;
import com.drateno.sdk.kit.Yodo1SdkUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The JSON texts handed to the reward game's page.
 */
public class RewardGameRequestBuilder {

    /**
     * The app and device, as the page asks for them.
     */
    public static String buildDeviceInfoJson(Activity activity, Context context) {
        JSONObject json = new JSONObject();
        try {
            json.put("game_appkey", AdSettings.getAppKey(activity));
            json.put("device_id", Yodo1DeviceUtils.getDeviceId(activity));
            json.put("bundle_id", SysUtils.getPackageName(activity));
            json.put("game_version", SysUtils.getVersionName(activity));
            json.put("sdk_type", Yodo1SdkUtils.getSdkType(activity));
            json.put("sdk_version", Yodo1SdkUtils.getSdkVersion(activity));
            json.put("os", "android");
            json.put("os_version", Yodo1DeviceUtils.getOsVersion());
            json.put("language", Yodo1DeviceUtils.getLanguageCode(activity));
            json.put("country", Yodo1DeviceUtils.getCountryCode(activity));
        } catch (JSONException e) {
            YLog.d("[RewardGameRequestBuilder] " + e.getMessage());
        }
        return json.toString();
    }

    /**
     * {"state": 0} when a video can start, {"state": 1} when none can.
     */
    public static String buildStateJson(int state) {
        return "{\"state\":" + state + "}";
    }

    /**
     * The page's callback id with a time and a sign: MD5 of id + time + the game's key.
     */
    public static String buildCallbackJson(Context context, String callbackId, String key) {
        JSONObject json = new JSONObject();
        long timestamp = System.currentTimeMillis();
        try {
            json.put("callback", callbackId);
            json.put("timestamp", timestamp);
            json.put("sign", MD5EncodeUtil.MD5Encode(callbackId + timestamp + key));
        } catch (JSONException e) {
            YLog.d("[RewardGameRequestBuilder] " + e.getMessage());
        }
        return json.toString();
    }
}
