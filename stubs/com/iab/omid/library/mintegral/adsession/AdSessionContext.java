/*
 * Unlike the OM SDK, this stub accepts a null partner or web view.
 */
package com.iab.omid.library.mintegral.adsession;

import android.webkit.WebView;

/**
 * Stand-in for the OM SDK's context of a session on an HTML creative.
 */
public final class AdSessionContext {

    public final Partner partner;
    public final WebView webView;
    public final String customReferenceData;

    private AdSessionContext(Partner partner, WebView webView, String customReferenceData) {
        this.partner = partner;
        this.webView = webView;
        this.customReferenceData = customReferenceData;
    }

    public static AdSessionContext createHtmlAdSessionContext(Partner partner, WebView webView, String customReferenceData) {
        return new AdSessionContext(partner, webView, customReferenceData);
    }
}
