/*
 * Gives every ad network adapter default behaviour for each ad format, plus the state that a
 * format's init, reload and show calls share. A subclass supplies its code and initSdk. For each
 * format it supports, it overrides the init, reload, is-loaded and show methods together, and uses
 * the setters here to keep its init flags and the callbacks of the current show or reload. The
 * default init and show methods answer through the callback passed in, at once and on the calling
 * thread.
 */
package com.drateno.advert;

import android.app.Activity;
import android.app.Application;

import com.drateno.sdk.kit.Yodo1Privacy;

/**
 * Base of every network adapter. AdapterFactory creates each one through its public no-argument
 * constructor and registers it under getAdvertCode(). A format that a network does not override
 * is refused: its init fails with code 5, its shows fail, nothing is ever loaded.
 */
public abstract class AdapterAdvertBase {
    /**
     * Consent settings stored by setPrivacy; the base only keeps them for subclasses to read
     * through getPrivacy.
     */
    private Yodo1Privacy privacy;
    /**
     * Set through setInitialized once the network's SDK is up; the base itself offers no getter
     * for it.
     */
    private boolean initialized;
    /**
     * videoInitialized and interInitialized stay false until a subclass sets them, as the test
     * adapter does in its initVideoAd and initInterstitialAd.
     */
    private boolean videoInitialized;
    private boolean interInitialized;
    /**
     * Callbacks of the latest show and reload per format; each setter overwrites the previous one,
     * so only one pending show or reload per format is remembered.
     */
    private Yodo1AdCallback interstitialCallback;
    private Yodo1AdCallback videoCallback;
    private Yodo1ReloadCallback reloadInterCallback;
    private Yodo1ReloadCallback reloadVideoCallback;

    /** The network's code, lower case, as the online config names it. */
    public abstract String getAdvertCode();

    public void onCreateApplication(Application application) {
    }

    /**
     * Both version getters return null unless a subclass overrides them.
     */
    public String getSDKVesion() {
        return null;
    }

    public String getSdkVersion() {
        return null;
    }

    /**
     * The activity lifecycle hooks are empty here; an adapter overrides the ones its SDK needs.
     */
    public void onCreate(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    /**
     * Abstract, so every adapter supplies it; the test adapter marks itself initialized and
     * reports success at once.
     */
    public abstract void initSdk(Activity activity, Yodo1AdInitializeCallback callback);

    /**
     * The second argument is 0 in all these defaults, since there is no network error to pass on.
     */
    public void initVideoAd(Activity activity, Yodo1AdInitializeCallback callback) {
        callback.onInitializeFailed(5, 0, "video ads are not supported", getAdvertCode());
    }

    /**
     * Does nothing by default, so for a format the network lacks, the reload callback passed in is
     * never answered.
     */
    public void reloadVideoAdvert(Activity activity, Yodo1ReloadCallback callback) {
    }

    public boolean videoAdvertIsLoaded(Activity activity) {
        return false;
    }

    /**
     * Error code 4 here is the show failure, distinct from the init failure code 5 above.
     */
    public void showVideoAdvert(Activity activity, Yodo1AdCallback callback) {
        callback.onAdError(4, "video ads are not supported", getAdvertCode());
    }

    public void initInterstitialAd(Activity activity, Yodo1AdInitializeCallback callback) {
        callback.onInitializeFailed(5, 0, "interstitial ads are not supported", getAdvertCode());
    }

    public void reloadInterstitialAdvert(Activity activity, Yodo1ReloadCallback callback) {
    }

    public boolean interstitialAdvertIsLoaded(Activity activity) {
        return false;
    }

    public void showIntersititalAdvert(Activity activity, Yodo1AdCallback callback) {
        callback.onAdError(4, "interstitial ads are not supported", getAdvertCode());
    }

    /**
     * Banner has no reload; isBannerInitialized and hasLoadBanner both answer false until
     * overridden.
     */
    public void initBannerAd(Activity activity, Yodo1AdInitializeCallback callback) {
        callback.onInitializeFailed(5, 0, "banner ads are not supported", getAdvertCode());
    }

    public boolean isBannerInitialized() {
        return false;
    }

    public boolean hasLoadBanner() {
        return false;
    }

    public void showBanner(Activity activity, Yodo1AdCallback callback) {
        callback.onAdError(4, "banner ads are not supported", getAdvertCode());
    }

    /**
     * Align, hide and remove are silent no-ops by default.
     */
    public void setBannerAlign(Activity activity, int align) {
    }

    public void hideBanner(Activity activity) {
    }

    public void removeBanner(Activity activity) {
    }

    public void initNativeAd(Activity activity, Yodo1AdInitializeCallback callback) {
        callback.onInitializeFailed(5, 0, "native ads are not supported", getAdvertCode());
    }

    public void reloadNativeAdvert(Activity activity, Yodo1ReloadCallback callback) {
    }

    public boolean nativeAdvertIsLoaded(Activity activity) {
        return false;
    }

    /**
     * The default ignores the four position floats and fails with code 4.
     */
    public void showNativeAdvert(Activity activity, float left, float top, float right, float bottom, Yodo1AdCallback callback) {
        callback.onAdError(4, "native ads are not supported", getAdvertCode());
    }

    public void removeNativeAdvert(Activity activity) {
    }

    /**
     * Splash has no init or reload hook here; this show method is the only one for it.
     */
    public void showSplashAdvert(Activity activity, Yodo1AdCallback callback) {
        callback.onAdError(4, "splash ads are not supported", getAdvertCode());
    }

    /** Kept for the network's SDK; AdvertHelper hands it on before initSdk. */
    public void setPrivacy(Yodo1Privacy privacy, Activity activity) {
        // The base stores only privacy; activity is passed for overrides.
        this.privacy = privacy;
    }

    public Yodo1Privacy getPrivacy() {
        return privacy;
    }

    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    public boolean isVideoInitialized() {
        return videoInitialized;
    }

    public void setVideoInitialized(boolean videoInitialized) {
        this.videoInitialized = videoInitialized;
    }

    public boolean isInterInitialized() {
        return interInitialized;
    }

    public void setInterInitialized(boolean interInitialized) {
        this.interInitialized = interInitialized;
    }

    public Yodo1AdCallback getInterstitialCallback() {
        return interstitialCallback;
    }

    public void setInterstitialCallback(Yodo1AdCallback interstitialCallback) {
        this.interstitialCallback = interstitialCallback;
    }

    public Yodo1AdCallback getVideoCallback() {
        return videoCallback;
    }

    public void setVideoCallback(Yodo1AdCallback videoCallback) {
        this.videoCallback = videoCallback;
    }

    public Yodo1ReloadCallback getReloadInterCallback() {
        return reloadInterCallback;
    }

    public void setReloadInterCallback(Yodo1ReloadCallback reloadInterCallback) {
        this.reloadInterCallback = reloadInterCallback;
    }

    public Yodo1ReloadCallback getReloadVideoCallback() {
        return reloadVideoCallback;
    }

    public void setReloadVideoCallback(Yodo1ReloadCallback reloadVideoCallback) {
        this.reloadVideoCallback = reloadVideoCallback;
    }
}
