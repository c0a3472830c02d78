package app.tools;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import ads.sdk.core.foundation.net.schedule.MessageScheduler;
import app.base.entity.Campaign;
import app.splash.common.ReportData;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class CommonUtils {

    /** Lowercase hex MD5 of the text, 32 characters; "" for null. */
    public static String hash(String text) {
        if (text == null) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }

    public static boolean isBlank(String text) {
        return text == null || text.trim().isEmpty();
    }

    /** The part of a creative's markup that names its file: the markup itself. */
    public static String extractKey(String html) {
        return html;
    }

    /** The text for a request error code (see ErrorInfo). */
    public static String getErrorMessage(int code) {
        switch (code) {
            case -2:
                return "request cancelled";
            case 4:
                return "network error";
            case 8:
                return "response parse error";
            default:
                return "unknown error " + code;
        }
    }

    public static void fillUnit(ReportData data, String unitId) {
        data.unitId = unitId;
    }

    /** Queues a web view report: type 1 loaded, 3 failed, with the time since startMs. */
    public static void reportWebView(Context context, Campaign campaign, String unitId, String msg,
                                     long startMs, int type) {
        MessageScheduler.getInstance().enqueue("key=webview&cid=" + Uri.encode(campaign.id)
                + "&unit_id=" + Uri.encode(unitId) + "&type=" + type + "&msg=" + Uri.encode(msg)
                + "&duration=" + (System.currentTimeMillis() - startMs));
    }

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
