package com.drateno.onlineconfig;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.drateno.android.ops.net.HttpListener;
import com.drateno.android.ops.net.Yodo1HttpManage;
import com.drateno.nohttp.NoHttp;
import com.drateno.nohttp.RequestMethod;
import com.drateno.nohttp.rest.Response;
import com.drateno.sdk.kit.YLog;
import com.drateno.sdk.kit.Yodo1SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's online parameters: one JSON object per app key, fetched from the config server
 * (through the SDK's HTTP layer, so NoHttp.baseUrl points it elsewhere) and kept in preferences.
 */
public class Yodo1OnlineConfig {
    public static final String CONFIG_URL = "https://onlineconfig.example/onlineconfig/%s.json";
    public static final String KEY_APP_KEY = "Yodo1AppKey";
    private static final String KEY_SAVED = "Yodo1OnlineConfig";
    private static final Yodo1OnlineConfig instance = new Yodo1OnlineConfig();

    private Context context;
    private String appKey;
    private JSONObject config = new JSONObject();

    public static Yodo1OnlineConfig getInstance() {
        return instance;
    }

    /**
     * Stores the app key (AdSettings.getAppKey reads it back) and takes up the saved config.
     */
    public void init(Context context, String appKey) {
        this.context = context.getApplicationContext();
        this.appKey = appKey;
        Yodo1SharedPreferences.put(context, KEY_APP_KEY, appKey);
        config = new JSONObject();
        parse(Yodo1SharedPreferences.getString(context, KEY_SAVED));
    }

    public void getOnlineConfig(final Yodo1OnlineConfigListener listener) {
        String url = String.format(CONFIG_URL, Uri.encode(appKey));
        YLog.d("[Yodo1OnlineConfig] request " + url);
        Yodo1HttpManage.getInstance().connect(0, NoHttp.createStringRequest(url, RequestMethod.GET), new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                if (parse(response.get())) {
                    Yodo1SharedPreferences.put(context, KEY_SAVED, response.get());
                    listener.getDataFinish(0, response.get());
                } else {
                    onFailed(what, response);
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                String saved = Yodo1SharedPreferences.getString(context, KEY_SAVED);
                if (parse(saved)) {
                    listener.getDataFinish(10, saved);
                } else {
                    listener.getDataFinish(response == null ? -1 : response.responseCode(), "");
                }
            }
        }, false);
    }

    private boolean parse(String data) {
        if (TextUtils.isEmpty(data)) {
            return false;
        }
        try {
            config = new JSONObject(data);
            return true;
        } catch (JSONException e) {
            YLog.d("[Yodo1OnlineConfig] not a config: " + e.getMessage());
            return false;
        }
    }

    /**
     * The parameter as text (an object or array as its JSON), defaultValue when it is not set.
     */
    public String getConfigParam(String key, String defaultValue) {
        return config.has(key) ? config.optString(key) : defaultValue;
    }

    /**
     * The whole config, for the ad settings read from it.
     */
    public JSONObject getConfig() {
        return config;
    }

    /**
     * The extra {"key", "value"} fields every analytics event carries, null when none are set.
     */
    public JSONArray getReportFields() {
        return config.optJSONArray("report_fields");
    }
}
