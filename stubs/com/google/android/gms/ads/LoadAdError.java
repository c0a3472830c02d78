// Stand-in for Google Mobile Ads (AdMob) LoadAdError: why an ad did not load.
package com.google.android.gms.ads;

public class LoadAdError {
    private final String message;

    LoadAdError(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "LoadAdError: " + message;
    }
}
