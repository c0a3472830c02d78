/*
 * Stores two owners; this stub, unlike the OM SDK, ignores isolateVerificationScripts.
 */
package com.iab.omid.library.mintegral.adsession;

/**
 * Stand-in for the OM SDK's session configuration: who owns impression and video events.
 */
public final class AdSessionConfiguration {

    public final Owner impressionOwner;
    public final Owner videoEventsOwner;

    private AdSessionConfiguration(Owner impressionOwner, Owner videoEventsOwner) {
        this.impressionOwner = impressionOwner;
        this.videoEventsOwner = videoEventsOwner;
    }

    public static AdSessionConfiguration createAdSessionConfiguration(Owner impressionOwner, Owner videoEventsOwner,
                                                                      boolean isolateVerificationScripts) {
        return new AdSessionConfiguration(impressionOwner, videoEventsOwner);
    }
}
