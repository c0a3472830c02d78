package app.tools;

import android.net.Uri;
import android.text.TextUtils;

public final class CommonUtils {

    /**
     * True for a link that opens an app rather than a web page: a non-http(s) scheme such as
     * market://, or a Play Store web link.
     */
    public static boolean isDeepLink(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        if (scheme == null) {
            return false;
        }
        if (!scheme.equalsIgnoreCase("http") && !scheme.equalsIgnoreCase("https")) {
            return true;
        }
        String host = uri.getHost();
        return "play.google.com".equalsIgnoreCase(host) || "market.android.com".equalsIgnoreCase(host);
    }
}
