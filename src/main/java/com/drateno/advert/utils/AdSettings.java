package com.drateno.advert.utils;

import android.content.Context;

import com.drateno.advert.onlineconfig.Yodo1OnlineConfigAgent;
import com.drateno.onlineconfig.Yodo1OnlineConfig;
import com.drateno.sdk.kit.Yodo1SharedPreferences;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Locale;

/**
 * The ad settings, read from the online config. A switch that is not set is off. Intervals are in
 * milliseconds.
 */
public class AdSettings {
    /** A banner stays this long before the next one when the config sets no interval. */
    public static final long DEFAULT_BANNER_INTERVAL = 30000;

    private static JSONObject config() {
        return Yodo1OnlineConfig.getInstance().getConfig();
    }

    public static boolean isAdvertTypeEnabled(Yodo1OnlineConfigAgent.AdvertType type) {
        return Yodo1OnlineConfigAgent.getSection(type).optBoolean("switch");
    }

    /**
     * True when the format's "placements" list holds the placement.
     */
    public static boolean isPlacementEnabled(Yodo1OnlineConfigAgent.AdvertType type, String placementId) {
        JSONArray placements = Yodo1OnlineConfigAgent.getSection(type).optJSONArray("placements");
        for (int i = 0; placements != null && i < placements.length(); i++) {
            if (placements.optString(i).equals(placementId)) {
                return true;
            }
        }
        return false;
    }

    public static long getInterstitialInterval() {
        return Yodo1OnlineConfigAgent.getSection(Yodo1OnlineConfigAgent.AdvertType.Platform_InterstitialAd).optLong("interval");
    }

    public static long getBannerInterval() {
        return Yodo1OnlineConfigAgent.getSection(Yodo1OnlineConfigAgent.AdvertType.Platform_BannerAd).optLong("interval", DEFAULT_BANNER_INTERVAL);
    }

    public static long getNativeInterval() {
        return Yodo1OnlineConfigAgent.getSection(Yodo1OnlineConfigAgent.AdvertType.Platform_NativeAd).optLong("interval");
    }

    public static boolean isTestEnvironment(Context context) {
        return config().optBoolean("test_mode");
    }

    /** The server marks this device as one of the app's test devices. */
    public static boolean isTestDevice() {
        return config().optBoolean("test_device");
    }

    /**
     * True when ads are for simplified-Chinese users only and this device is set to another
     * language.
     */
    public static boolean isSimplifiedChineseOnly(Context context) {
        if (!config().optBoolean("only_simplified_chinese")) {
            return false;
        }
        Locale locale = context.getResources().getConfiguration().getLocales().get(0);
        boolean simplified = "zh".equals(locale.getLanguage())
                && ("CN".equals(locale.getCountry()) || "Hans".equals(locale.getScript()));
        return !simplified;
    }

    public static boolean isBundleIdCheckEnabled() {
        return config().optBoolean("bundle_id_check");
    }

    /** The package the app key belongs to; "default" turns the check off. */
    public static String getBundleId() {
        return config().optString("bundle_id", "default");
    }

    public static boolean isPermissionRequired() {
        return config().optBoolean("request_permission");
    }

    public static String getRegionCode(Context context) {
        return config().optString("region_code");
    }

    public static boolean isRewardGameEnabled() {
        return config().optBoolean("reward_game");
    }

    public static boolean isReportErrorEnabled() {
        return config().optBoolean("report_error");
    }

    /** The app key given to initSDK. */
    public static String getAppKey(Context context) {
        return Yodo1SharedPreferences.getString(context, Yodo1OnlineConfig.KEY_APP_KEY);
    }
}
