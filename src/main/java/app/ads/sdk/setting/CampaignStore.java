/*
 * Sends the signed app setting request and writes the settings that come back into ConfigManager's
 * maps. CampaignLoadListener calls back into saveAppSetting or saveUnitSetting with the parsed
 * answer.
 */
package app.ads.sdk.setting;

import android.content.Context;

import app.ads.sdk.core.base.net.request.HttpParams;
import app.ads.sdk.core.base.net.url.RequestUrls;
import app.tools.CommonUtils;

/**
 * Fetches settings from the setting server and keeps them in ConfigManager.
 */
public class CampaignStore {

    /** Asks for the app's setting; CampaignLoadListener stores the answer. */
    public void requestAppSetting(Context context, String appId, String appKey) {
        HttpParams params = new HttpParams();
        params.add("app_id", appId);
        // The sign is the hash of the app id and key joined with no separator.
        params.add("sign", CommonUtils.hash(appId + appKey));
        new AppSetting.SettingRequest(context).execute(1, RequestUrls.instance.config.appSettingUrl, params,
                new CampaignLoadListener(this, appId, null));
    }

    public void saveAppSetting(String appId, AppSetting setting) {
        ConfigManager.getInstance().appSettings.put(appId, setting);
    }

    public void saveUnitSetting(String appId, String unitId, FrequencyConfig setting) {
        // The key must match the appId_unitId form that ConfigManager.getUnitSetting reads, or
        // lookups fall back to the defaults.
        ConfigManager.getInstance().unitSettings.put(appId + "_" + unitId, setting);
    }
}
