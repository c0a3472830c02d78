/*
 * Forwards SDK messages to the Android log at debug, warning or error level, gated on
 * SdkConfig.debug; debug, log and error only pass their arguments on to d and e.
 */
package ads.sdk.core.foundation.log;

import android.util.Log;

import app.SdkConfig;

/**
 * The SDK's log; it prints only when SdkConfig.debug is set.
 */
public final class Logger {

    public static void d(String tag, String msg) {
        if (SdkConfig.debug) {
            // String.valueOf turns a null message into the text null before it reaches Log.
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void w(String tag, String msg) {
        if (SdkConfig.debug) {
            Log.w(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        if (SdkConfig.debug) {
            Log.e(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg, Throwable tr) {
        if (SdkConfig.debug) {
            Log.e(tag, String.valueOf(msg), tr);
        }
    }

    /**
     * Same as d, and so is log below.
     */
    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    public static void log(String tag, String msg) {
        d(tag, msg);
    }

    public static void error(String tag, String msg, Throwable tr) {
        e(tag, msg, tr);
    }
}
