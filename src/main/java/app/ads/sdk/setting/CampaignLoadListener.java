package app.ads.sdk.setting;

import app.net.request.NetworkResponse;
import app.net.request.StatsListener;

import org.json.JSONObject;

/**
 * Stores the setting server's answer: the app setting, or with a unit id, that unit's setting from
 * the data keyed by unit id. Failures keep what was there.
 */
public class CampaignLoadListener extends StatsListener<JSONObject> {

    public final CampaignStore store;
    public final String appId;

    public CampaignLoadListener(CampaignStore store, String appId, String unitId) {
        this.store = store;
        this.appId = appId;
        this.unitId = unitId;
    }

    @Override
    public void onResponse(NetworkResponse<JSONObject> response) {
        super.onResponse(response);
        JSONObject data = response.result.optJSONObject("data");
        if (response.result.optInt("status") != 1 || data == null) {
            return;
        }
        if (unitId == null) {
            AppSetting setting = new AppSetting();
            setting.unitRefreshInterval = data.optLong("unitRefreshInterval", setting.unitRefreshInterval);
            store.saveAppSetting(appId, setting);
        } else if (data.optJSONObject(unitId) != null) {
            store.saveUnitSetting(appId, unitId, FrequencyConfig.parse(data.optJSONObject(unitId)));
        }
    }
}
