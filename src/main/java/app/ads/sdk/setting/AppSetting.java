package app.ads.sdk.setting;

import android.content.Context;

import app.ads.sdk.core.base.net.request.HttpRequest;

/**
 * The setting server's answer for an app.
 */
public class AppSetting {

    /** Seconds a unit setting stays fresh. */
    public long unitRefreshInterval = 1800;

    /** Asks the setting server for app and unit settings. */
    public static class SettingRequest extends HttpRequest {
        public SettingRequest(Context context) {
            super(context);
        }
    }
}
