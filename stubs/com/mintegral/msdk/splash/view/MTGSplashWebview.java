package com.mintegral.msdk.splash.view;

import android.content.Context;

import com.iab.omid.library.mintegral.adsession.AdSession;
import com.mintegral.msdk.mtgsignalcommon.windvane.WindVaneWebView;

/**
 * Stand-in for the ad network SDK's splash web view: a bridge web view that keeps its OM session.
 */
public class MTGSplashWebview extends WindVaneWebView {

    private AdSession adSession;

    public MTGSplashWebview(Context context) {
        super(context);
    }

    public AdSession getAdSession() {
        return adSession;
    }

    public void setAdSession(AdSession adSession) {
        this.adSession = adSession;
    }
}
