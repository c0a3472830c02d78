package com.drateno.advert.onlineconfig;

import com.drateno.onlineconfig.Yodo1OnlineConfig;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the ad formats from the online config. Each format has a section under its AdvertType
 * name: {"switch", "interval", "placements": [...], "networks": [{"advertCode", "ratio",
 * "maxShowTimes", and the network's own keys}]}.
 */
public class Yodo1OnlineConfigAgent {

    public enum AdvertType {
        Platform_InterstitialAd, Platform_VideoAd, Platform_BannerAd, Platform_NativeAd, Platform_SplashAd
    }

    /**
     * The format's section, empty when the config has none.
     */
    public static JSONObject getSection(AdvertType type) {
        JSONObject section = Yodo1OnlineConfig.getInstance().getConfig().optJSONObject(type.name());
        return section == null ? new JSONObject() : section;
    }

    private static JSONArray networks(AdvertType type) {
        JSONArray networks = getSection(type).optJSONArray("networks");
        return networks == null ? new JSONArray() : networks;
    }

    /**
     * A new list on every call, in config order; callers remove entries from it.
     */
    public static List<AdsConfigEntity> getAdsControl(AdvertType type) {
        List<AdsConfigEntity> entities = new ArrayList<>();
        JSONArray networks = networks(type);
        for (int i = 0; i < networks.length(); i++) {
            JSONObject network = networks.optJSONObject(i);
            if (network != null) {
                entities.add(new AdsConfigEntity(network));
            }
        }
        return entities;
    }

    /**
     * A network's own parameter in a format's section, "" when it is not set.
     */
    public static String getKeyConfigParam(AdvertType type, String adCode, String key) {
        JSONArray networks = networks(type);
        for (int i = 0; i < networks.length(); i++) {
            JSONObject network = networks.optJSONObject(i);
            if (network != null && network.optString("advertCode").equalsIgnoreCase(adCode)) {
                return network.optString(key);
            }
        }
        return "";
    }
}
