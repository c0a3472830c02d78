/*
 * Reads one boolean from the manifest meta-data bundle and falls back to a default.
 */
package com.drateno.sdk.kit;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Reads the app's manifest meta-data.
 */
public class Yodo1CommonUtils {

    /**
     * null when the package cannot be found or the manifest declares no meta-data.
     */
    private static Bundle metaData(Context context) {
        try {
            return context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static Boolean getMetedataStr(Context context, String name, boolean defaultValue) {
        Bundle bundle = metaData(context);
        // Bundle.getBoolean also returns defaultValue when the key is absent or holds a
        // non-boolean value.
        return bundle == null ? defaultValue : bundle.getBoolean(name, defaultValue);
    }
}
