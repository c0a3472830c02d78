package com.drateno.sdk.kit;

import android.content.Context;

/**
 * What this SDK reports about itself: its type, its version and the store channel of this build
 * ("gp", as the adapter modules are named).
 */
public class Yodo1SdkUtils {
    public static final String SDK_TYPE = "drateno_advert";
    public static final String SDK_VERSION = "1.0.0";
    public static final String PUBLISH_CODE = "gp";

    public static String getSdkType(Context context) {
        return SDK_TYPE;
    }

    public static String getSdkVersion(Context context) {
        return SDK_VERSION;
    }

    public static String getPublishCode(Context context) {
        return PUBLISH_CODE;
    }
}
