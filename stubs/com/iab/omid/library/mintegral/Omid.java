package com.iab.omid.library.mintegral;

import android.content.Context;

/**
 * Stand-in for the OM SDK (Open Measurement) entry point in the ad network's build: activation
 * only; nothing is measured or sent.
 */
public final class Omid {

    private static boolean active;

    public static boolean isActive() {
        return active;
    }

    public static boolean activateWithOmidApiVersion(String version, Context context) {
        active = true;
        return true;
    }

    public static String getVersion() {
        return "1.0";
    }
}
