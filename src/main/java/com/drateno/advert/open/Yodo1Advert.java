/*
 * Forwards each static call to the AdvertHelper singleton and substitutes a shared do-nothing
 * callback when the app passes null, so AdvertHelper never receives a null callback from these
 * methods. Apart from the loadAdForTypeMobile flag, the class holds no state of its own.
 */
package com.drateno.advert.open;

import android.app.Activity;

import com.drateno.advert.callback.BannerCallback;
import com.drateno.advert.callback.InterstitialCallback;
import com.drateno.advert.callback.VideoCallback;
import com.drateno.advert.entity.AdErrorCode;
import com.drateno.advert.helper.AdvertHelper;
import com.drateno.sdk.kit.Yodo1Privacy;

/**
 * The SDK's public face for the app: every call is handed on to AdvertHelper.
 */
public class Yodo1Advert {
    /** When false, rewarded videos are loaded over Wi-Fi only. */
    public static boolean loadAdForTypeMobile = true;

    public static void initSDK(Activity activity, String appKey) {
        AdvertHelper.getInstance().initAdCore(activity, appKey);
    }

    public static void setBannerAlign(Activity activity, int align) {
        AdvertHelper.getInstance().setBannerAlign(activity, align);
    }

    /**
     * The banner counts as ready when AdvertHelper has one cached.
     */
    public static boolean bannerIsReady(Activity activity) {
        return AdvertHelper.getInstance().hasCachedBannerAd(activity);
    }

    public static void showBanner(Activity activity, BannerCallback callback) {
        // A null callback becomes NO_CALLBACK, so banner events are simply dropped.
        AdvertHelper.getInstance().showDefaultBanner(activity, callback != null ? callback : NO_CALLBACK);
    }

    public static void hideBanner(Activity activity) {
        AdvertHelper.getInstance().hideBannerAd(activity);
    }

    public static boolean interstitialIsReady(Activity activity) {
        // The readiness answer is the boolean that AdvertHelper.preloadInterstitialAds returns.
        return AdvertHelper.getInstance().preloadInterstitialAds(activity);
    }

    public static void showInterstitial(Activity activity, InterstitialCallback callback) {
        // Always shows under the placement name "default"; the app cannot choose another one here.
        AdvertHelper.getInstance().showInterstitialAd(activity, "default", callback != null ? callback : NO_CALLBACK);
    }

    public static void showVideo(Activity activity, VideoCallback callback) {
        AdvertHelper.getInstance().showVideoAd(activity, callback != null ? callback : NO_CALLBACK);
    }

    public static Yodo1Privacy getPrivacy() {
        return AdvertHelper.getInstance().getPrivacy();
    }

    /** Stands in for a callback the app left out. */
    private static final NoCallback NO_CALLBACK = new NoCallback();

    /**
     * One instance implements all three callback interfaces, so a single shared object covers
     * banner, interstitial and video; every method is empty and it holds no state, so sharing it
     * across calls changes nothing.
     */
    private static class NoCallback implements BannerCallback, InterstitialCallback, VideoCallback {
        public void onBannerShow() {
        }

        public void onBannerShowFailed(AdErrorCode errorCode) {
        }

        public void onBannerClicked() {
        }

        public void onBannerClosed() {
        }

        public void onInterstitialShowFailed(AdErrorCode errorCode) {
        }

        public void onInterstitialShowSucceeded() {
        }

        public void onInterstitialClosed() {
        }

        public void onInterstitialClicked() {
        }

        public void onVideoShow() {
        }

        public void onVideoShowFailed(AdErrorCode errorCode) {
        }

        public void onVideoClosed(boolean finished) {
        }

        public void onVideoClicked() {
        }
    }
}
