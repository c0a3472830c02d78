package com.drateno.advert.rewardgame;

import android.content.Context;
import android.text.TextUtils;

import com.drateno.advert.callback.RewardGameCallback;
import com.drateno.advert.utils.AdSettings;
import com.drateno.android.ops.net.HttpListener;
import com.drateno.android.ops.net.Yodo1HttpManage;
import com.drateno.nohttp.NoHttp;
import com.drateno.nohttp.RequestMethod;
import com.drateno.nohttp.rest.Request;
import com.drateno.nohttp.rest.Response;
import com.drateno.onlineconfig.Yodo1OnlineConfig;
import com.drateno.sdk.kit.MD5EncodeUtil;
import com.drateno.sdk.kit.YLog;
import com.drateno.sdk.kit.Yodo1DeviceUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The reward game's settings from the online config (switch "RewardGameActivitySwitch", page
 * "RewardGameUrl", signing key "RewardGameKey", reward endpoint "RewardGameCollectUrl"), and the
 * collection of a reward the game granted.
 */
public class RewardGameHelper {
    private static final RewardGameHelper instance = new RewardGameHelper();
    private Context context;
    private boolean enabled;
    private String url;
    private String key;
    private String collectUrl;

    public static RewardGameHelper getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context;
        Yodo1OnlineConfig config = Yodo1OnlineConfig.getInstance();
        enabled = Boolean.parseBoolean(config.getConfigParam("RewardGameActivitySwitch", "false"));
        url = config.getConfigParam("RewardGameUrl", "");
        key = config.getConfigParam("RewardGameKey", "");
        collectUrl = config.getConfigParam("RewardGameCollectUrl", "");
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getUrl() {
        return url;
    }

    public String getKey() {
        return key;
    }

    /**
     * Posts the game's reward ids, signed with the key, and hands the server's answer to the
     * callback.
     */
    public void collectReward(final RewardGameCallback callback, String activityId, String rewardCollectId) {
        if (TextUtils.isEmpty(collectUrl)) {
            YLog.d("[RewardGameHelper] no reward endpoint is set");
            return;
        }
        JSONObject body = new JSONObject();
        long timestamp = System.currentTimeMillis();
        String appKey = AdSettings.getAppKey(context);
        String deviceId = Yodo1DeviceUtils.getDeviceId(context);
        try {
            body.put("activity_id", activityId);
            body.put("reward_collect_id", rewardCollectId);
            body.put("game_appkey", appKey);
            body.put("device_id", deviceId);
            body.put("timestamp", timestamp);
            body.put("sign", MD5EncodeUtil.MD5Encode(appKey + deviceId + rewardCollectId + timestamp + key));
        } catch (JSONException e) {
            YLog.d("[RewardGameHelper] " + e.getMessage());
            return;
        }
        Request<String> request = NoHttp.createStringRequest(collectUrl, RequestMethod.POST);
        request.setDefineRequestBody(body.toString(), "application/json;charset=UTF-8");
        Yodo1HttpManage.getInstance().connect(0, request, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                YLog.d("[RewardGameHelper] reward collected: " + response.get());
                if (callback != null) {
                    callback.onRewardGameRewarded(response.get());
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                YLog.d("[RewardGameHelper] reward not collected: " + (response == null ? "no answer" : response.get()));
            }
        }, false);
    }
}
