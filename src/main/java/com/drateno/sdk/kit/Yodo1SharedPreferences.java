/*
 * Wraps one private SharedPreferences file with string and int put and get methods.
 */
package com.drateno.sdk.kit;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's own preferences file.
 */
public class Yodo1SharedPreferences {
    /**
     * Every method opens this same file name in MODE_PRIVATE, so all keys share one file.
     */
    public static final String NAME = "drateno_sdk";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void put(Context context, String key, String value) {
        // apply updates memory at once and writes to disk in the background, so a getString right
        // after the put sees the new value.
        prefs(context).edit().putString(key, value).apply();
    }

    public static void put(Context context, String key, int value) {
        // A key written here as an int must be read with getInt; reading it with getString fails
        // on the type.
        prefs(context).edit().putInt(key, value).apply();
    }

    /**
     * 0 when the key is absent.
     */
    public static int getInt(Context context, String key) {
        // A stored 0 cannot be told apart from a missing key.
        return prefs(context).getInt(key, 0);
    }

    /**
     * null when the key is absent.
     */
    public static String getString(Context context, String key) {
        return prefs(context).getString(key, null);
    }
}
