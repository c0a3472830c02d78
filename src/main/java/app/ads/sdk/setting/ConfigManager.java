package app.ads.sdk.setting;

import app.setting.ParamAppender;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The settings the SDK holds per app.
 */
public final class ConfigManager {

    private static final ConfigManager instance = new ConfigManager();

    public final Map<String, ParamAppender> settings = new ConcurrentHashMap<>();
    public final ParamAppender defaultSetting = new ParamAppender();

    public static ConfigManager getInstance() {
        return instance;
    }

    /** The app's setting, or null when it has none. */
    public ParamAppender getSetting(String appId) {
        return appId == null ? null : settings.get(appId);
    }

    public ParamAppender getDefaultSetting() {
        return defaultSetting;
    }

    public final Map<String, AppSetting> appSettings = new ConcurrentHashMap<>();
    /** Unit settings under "appId_unitId". */
    public final Map<String, FrequencyConfig> unitSettings = new ConcurrentHashMap<>();
    private final Map<String, Long> requestTimes = new ConcurrentHashMap<>();

    public AppSetting getAppSetting(String appId) {
        return appId == null ? null : appSettings.get(appId);
    }

    public boolean needsAppSettingRefresh(String appId) {
        return getAppSetting(appId) == null;
    }

    /**
     * Whether a setting request may go out: type 1 for the app setting, 2 for a unit's. The same
     * request is refused for a minute after it was last allowed.
     */
    public boolean canRequest(String appId, int type, String unitId) {
        String key = type + "_" + appId + "_" + (type == 1 ? "" : unitId);
        long now = System.currentTimeMillis();
        Long last = requestTimes.get(key);
        if (last != null && now - last < 60000L) {
            return false;
        }
        requestTimes.put(key, now);
        return true;
    }

    /** The unit's setting, or the defaults while the setting server has not answered. */
    public FrequencyConfig getUnitSetting(String appId, String unitId) {
        FrequencyConfig setting = unitSettings.get(appId + "_" + unitId);
        return setting != null ? setting : new FrequencyConfig();
    }
}
