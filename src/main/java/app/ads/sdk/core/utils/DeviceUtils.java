/*
 * Reads the screen size in pixels from the context's display metrics, and works out a user agent
 * string once and caches it.
 */
package app.ads.sdk.core.utils;

import android.content.Context;
import android.webkit.WebSettings;

import app.ads.sdk.core.context.SdkContext;

public final class DeviceUtils {

    private static String userAgent;

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** The WebView's default user agent, else the system's http.agent. */
    public static String userAgent() {
        // The user agent is only worked out on the first call; later calls return the cached
        // string.
        if (userAgent == null) {
            try {
                userAgent = WebSettings.getDefaultUserAgent(SdkContext.getInstance().context);
            } catch (Throwable e) {
                // Any Throwable falls back to the http.agent property. An unset property gives an
                // empty string, which is cached too.
                userAgent = System.getProperty("http.agent", "");
            }
        }
        return userAgent;
    }
}
