package com.iab.omid.library.mintegral.adsession;

import android.view.View;

import com.iab.omid.library.mintegral.Omid;

/**
 * Stand-in for the OM SDK's ad session: it records the ad view and that it started; nothing is
 * measured.
 */
public final class AdSession {

    public final AdSessionConfiguration configuration;
    public final AdSessionContext context;
    public View adView;
    public boolean started;

    private AdSession(AdSessionConfiguration configuration, AdSessionContext context) {
        this.configuration = configuration;
        this.context = context;
    }

    /** Throws IllegalStateException before Omid is activated. */
    public static AdSession createAdSession(AdSessionConfiguration configuration, AdSessionContext context) {
        if (!Omid.isActive()) {
            throw new IllegalStateException("Method called before OM SDK activation");
        }
        return new AdSession(configuration, context);
    }

    public void registerAdView(View view) {
        adView = view;
    }

    public void start() {
        started = true;
    }
}
