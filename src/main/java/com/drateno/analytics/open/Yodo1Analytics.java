package com.drateno.analytics.open;

import android.content.Context;

import com.drateno.analytics.helper.AnalyticsHelper;
import com.drateno.sdk.kit.Yodo1Privacy;

import java.util.Map;

/**
 * The analytics module's entry, which the ad SDK reaches by reflection (a new instance on every
 * call, so the state is static). It hands each call on to AnalyticsHelper.
 */
public class Yodo1Analytics {
    private static final Yodo1Privacy privacy = new Yodo1Privacy();

    public void initSDK(Context context, String appId) {
        AnalyticsHelper.getInstance().onCreate(context);
    }

    public void onCustomEvent(String eventName, Map<String, Object> params) {
        AnalyticsHelper.getInstance().onEvent(eventName, params);
    }

    public void setUserConsent(boolean consent) {
        privacy.setHasUserConsent(consent);
        AnalyticsHelper.getInstance().setPrivacy(privacy);
    }

    public void setTagForUnderAgeOfConsent(boolean underAge) {
        privacy.setAgeRestrictedUser(underAge);
        AnalyticsHelper.getInstance().setPrivacy(privacy);
    }

    public void setDoNotSell(boolean doNotSell) {
        privacy.setDoNotSell(doNotSell);
        AnalyticsHelper.getInstance().setPrivacy(privacy);
    }
}
