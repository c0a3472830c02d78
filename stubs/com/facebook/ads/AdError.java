// Stand-in for Facebook Audience Network AdError: why an ad did not load.
package com.facebook.ads;

public class AdError {
    private final String message;

    AdError(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "AdError: " + message;
    }
}
