package app.ads.sdk.setting;

import org.json.JSONObject;

/**
 * The setting server's answer for a splash unit; the defaults hold until it has answered.
 */
public class FrequencyConfig {

    /** When the setting arrived; 0 for the defaults. */
    public long updateTime;
    /** The highest request offset before it starts over at 0. */
    public int limit;
    /** 1: a cached campaign is shown without a request. */
    public int cacheFirst;
    /** Milliseconds a load may take when the caller sets no timeout. */
    public long defaultTimeout = 10000;
    /** Seconds a cached campaign stays usable. */
    public int cacheSeconds = 1800;

    public static FrequencyConfig parse(JSONObject json) {
        FrequencyConfig config = new FrequencyConfig();
        config.limit = json.optInt("limit", config.limit);
        config.cacheFirst = json.optInt("cacheFirst", config.cacheFirst);
        config.defaultTimeout = json.optLong("defaultTimeout", config.defaultTimeout);
        config.cacheSeconds = json.optInt("cacheSeconds", config.cacheSeconds);
        config.updateTime = System.currentTimeMillis();
        return config;
    }
}
