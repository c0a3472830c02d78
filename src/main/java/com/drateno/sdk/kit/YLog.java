package com.drateno.sdk.kit;

import android.util.Log;

/**
 * The SDK's log: every line goes to android.util.Log under one tag, or under the tag given.
 */
public class YLog {
    public static final String TAG = "[Drateno]";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void v(String msg) {
        Log.v(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void w(String msg) {
        Log.w(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
