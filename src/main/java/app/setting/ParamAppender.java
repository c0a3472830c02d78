package app.setting;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import app.ads.sdk.core.context.SdkContext;

import java.util.List;
import java.util.Map;

/**
 * An app's click setting: the macro rules per domain and whether the previous URL goes as referer.
 */
public class ParamAppender {

    public Map<String, MacroRule> macroRules;
    public boolean referrerEnabled;

    /** Regular expressions replaced in click URLs of a domain. */
    public static final class MacroRule {
        public List<String> widthKeys;
        public List<String> heightKeys;
        public List<String> ridKeys;
        public List<String> cidKeys;
    }

    /**
     * The SDK parameters to add to a click URL, starting with '?' or '&', or "" without an app id.
     */
    public static String append(Context context, String url) {
        String appId = SdkContext.getInstance().getAppId();
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(url)) {
            return "";
        }
        return (url.contains("?") ? "&" : "?") + "app_id=" + Uri.encode(appId);
    }
}
