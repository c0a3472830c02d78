/*
 * Fakes one ad network for the mediation SDK. Every load calls back synchronously and sets the
 * loaded flag of its format, and every show clears that flag. A show then reports success or
 * failure, keeping the callback on success. The public flags let tests force no fill or failed
 * shows. The calls list records loads, banner operations, native removal and splash shows in
 * order, so tests can check what the SDK asked for.
 */
package com.drateno.advert.adapter;

import android.app.Activity;

import com.drateno.advert.AdapterAdvertBase;
import com.drateno.advert.Yodo1AdCallback;
import com.drateno.advert.Yodo1AdInitializeCallback;
import com.drateno.advert.Yodo1ReloadCallback;
import com.drateno.sdk.kit.Yodo1Privacy;

import java.util.ArrayList;
import java.util.List;

/**
 * Test-only network for the mediation tests: every format, filled on each load unless noFill is
 * set; a show reports "shown" and keeps the callback so the test can click or close. The factory
 * finds the subclasses by their class names (AdvertAdapter + code), as it finds real adapters.
 */
public abstract class TestNetwork extends AdapterAdvertBase {
    /**
     * When set, every load reports failure code 6 and leaves its flag false, and the banner starts
     * unloaded.
     */
    public boolean noFill;
    /**
     * When set, shows report error 4 and splash shows error 2, and the previously kept callback
     * stays in shown.
     */
    public boolean failShow;
    public boolean interLoaded, videoLoaded, bannerInit, bannerLoaded, nativeLoaded;
    /**
     * Captured at initSdk, so tests can see which privacy settings the SDK had passed in by then.
     */
    public Yodo1Privacy privacyAtInit;
    /**
     * The callback of the last successful show. Tests replay events on it, such as event 0 in the
     * guide tests.
     */
    public Yodo1AdCallback shown;
    public final List<String> calls = new ArrayList<>();

    @Override
    public String getAdvertCode() {
        // Strips the class-name prefix, so AdvertAdapternet_a gives net_a. A simple name shorter
        // than the prefix, such as an anonymous subclass's empty one, would make substring throw.
        return getClass().getSimpleName().substring("AdvertAdapter".length());
    }

    @Override
    public void initSdk(Activity activity, Yodo1AdInitializeCallback callback) {
        privacyAtInit = getPrivacy();
        calls.add("initSdk");
        callback.onInitializeSuccess(getAdvertCode());
    }

    @Override
    public void initInterstitialAd(Activity activity, Yodo1AdInitializeCallback callback) {
        // Initialising the interstitial does not load one. A fill only comes with
        // reloadInterstitialAdvert.
        setInterInitialized(true);
        callback.onInitializeSuccess(getAdvertCode());
    }

    @Override
    public void reloadInterstitialAdvert(Activity activity, Yodo1ReloadCallback callback) {
        calls.add("loadInterstitial");
        // The flag is assigned only after load returns. A callback that asks
        // interstitialAdvertIsLoaded during onReloadSuccess therefore still sees the previous
        // value.
        interLoaded = load(callback);
    }

    @Override
    public boolean interstitialAdvertIsLoaded(Activity activity) {
        return interLoaded;
    }

    @Override
    public void showIntersititalAdvert(Activity activity, Yodo1AdCallback callback) {
        // Cleared before the show, so a failed show also uses up the loaded ad.
        interLoaded = false;
        show(callback);
    }

    @Override
    public void initVideoAd(Activity activity, Yodo1AdInitializeCallback callback) {
        setVideoInitialized(true);
        callback.onInitializeSuccess(getAdvertCode());
    }

    @Override
    public void reloadVideoAdvert(Activity activity, Yodo1ReloadCallback callback) {
        calls.add("loadVideo");
        videoLoaded = load(callback);
    }

    @Override
    public boolean videoAdvertIsLoaded(Activity activity) {
        return videoLoaded;
    }

    @Override
    public void showVideoAdvert(Activity activity, Yodo1AdCallback callback) {
        videoLoaded = false;
        show(callback);
    }

    @Override
    public void initBannerAd(Activity activity, Yodo1AdInitializeCallback callback) {
        bannerInit = true;
        // Banners are filled at init, and nothing here reloads them. showBanner leaves
        // bannerLoaded untouched, so a banner stays loaded after being shown.
        bannerLoaded = !noFill;
        callback.onInitializeSuccess(getAdvertCode());
    }

    @Override
    public boolean isBannerInitialized() {
        return bannerInit;
    }

    @Override
    public boolean hasLoadBanner() {
        return bannerLoaded;
    }

    @Override
    public void showBanner(Activity activity, Yodo1AdCallback callback) {
        calls.add("showBanner");
        show(callback);
    }

    @Override
    public void setBannerAlign(Activity activity, int align) {
        calls.add("align " + align);
    }

    @Override
    public void hideBanner(Activity activity) {
        calls.add("hideBanner");
    }

    @Override
    public void removeBanner(Activity activity) {
        calls.add("removeBanner");
    }

    @Override
    public void initNativeAd(Activity activity, Yodo1AdInitializeCallback callback) {
        // Unlike interstitial and video, native init sets no initialized flag and records no call.
        callback.onInitializeSuccess(getAdvertCode());
    }

    @Override
    public void reloadNativeAdvert(Activity activity, Yodo1ReloadCallback callback) {
        calls.add("loadNative");
        nativeLoaded = load(callback);
    }

    @Override
    public boolean nativeAdvertIsLoaded(Activity activity) {
        return nativeLoaded;
    }

    @Override
    public void showNativeAdvert(Activity activity, float left, float top, float right, float bottom, Yodo1AdCallback callback) {
        nativeLoaded = false;
        show(callback);
    }

    @Override
    public void removeNativeAdvert(Activity activity) {
        calls.add("removeNative");
    }

    @Override
    public void showSplashAdvert(Activity activity, Yodo1AdCallback callback) {
        calls.add("showSplash");
        // Splash uses its own codes: error 2 on failure and event 6 on success, where the other
        // formats use 4.
        if (failShow) {
            callback.onAdError(2, "no splash", getAdvertCode());
            return;
        }
        shown = callback;
        callback.onEvent(6, getAdvertCode());
    }

    /**
     * Returns whether the load filled, after firing the matching callback on the calling thread.
     */
    private boolean load(Yodo1ReloadCallback callback) {
        if (noFill) {
            callback.onReloadFailed(6, 0, "no fill", getAdvertCode());
            return false;
        }
        callback.onReloadSuccess(getAdvertCode());
        return true;
    }

    /**
     * Shared by interstitial, video, banner and native shows. On success, event 4 is fired
     * synchronously after the callback is kept.
     */
    private void show(Yodo1AdCallback callback) {
        if (failShow) {
            callback.onAdError(4, "show failed", getAdvertCode());
            return;
        }
        shown = callback;
        callback.onEvent(4, getAdvertCode());
    }
}
