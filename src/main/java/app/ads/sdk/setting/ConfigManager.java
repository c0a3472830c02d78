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
}
