package app.ads.sdk.core.base.display;

import app.base.entity.Campaign;

import org.json.JSONArray;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Remembers the campaigns shown per unit and ad type, for the next ad request.
 */
public final class DisplayInfoBuilder {

    private static final Map<String, JSONArray> shown = new ConcurrentHashMap<>();

    /** The ids shown for the unit and type, as a JSON array. */
    public static String build(String unitId, String adTypeName) {
        JSONArray ids = shown.get(unitId + "_" + adTypeName);
        return ids == null ? "[]" : ids.toString();
    }

    public static synchronized void record(String unitId, Campaign campaign, String adTypeName) {
        String key = unitId + "_" + adTypeName;
        JSONArray ids = shown.get(key);
        if (ids == null) {
            shown.put(key, ids = new JSONArray());
        }
        ids.put(campaign.id);
    }
}
