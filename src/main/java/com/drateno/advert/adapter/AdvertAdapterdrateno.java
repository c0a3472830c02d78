/*
 * Backs rewarded video and interstitial with one local test video. Init calls succeed at once,
 * reloads and readiness both go to Yodo1VideoAds, and a show installs a fresh player callback
 * before starting playback. Because both formats share that loader, a video loaded for one counts
 * as loaded for the other, and the latest show's player callback replaces any earlier one. Banner,
 * native and splash keep the base's failing defaults.
 */
package com.drateno.advert.adapter;

import android.app.Activity;

import com.drateno.advert.AdapterAdvertBase;
import com.drateno.advert.Yodo1AdCallback;
import com.drateno.advert.Yodo1AdInitializeCallback;
import com.drateno.advert.Yodo1ReloadCallback;
import com.drateno.advert.adapter.kit.Yodo1VideoAds;
import com.drateno.advert.adapter.kit.Yodo1VideoCallback;
import com.drateno.advert.factory.AdapterFactory;

/**
 * The SDK's own test network "drateno", which the play lists hold alone in test mode: its
 * interstitial and rewarded video are the test video that Yodo1VideoAds downloads and plays.
 */
public class AdvertAdapterdrateno extends AdapterAdvertBase {

    @Override
    public String getAdvertCode() {
        // AdapterFactory registers this same constant first, and AdvertAdapter + "drateno" is
        // exactly this class's name, so the factory's lookup finds it.
        return AdapterFactory.TEST_ADVERT_CODE;
    }

    @Override
    public void initSdk(Activity activity, Yodo1AdInitializeCallback callback) {
        setInitialized(true);
        callback.onInitializeSuccess(getAdvertCode());
    }

    @Override
    public void initVideoAd(Activity activity, Yodo1AdInitializeCallback callback) {
        setVideoInitialized(true);
        callback.onInitializeSuccess(getAdvertCode());
    }

    @Override
    public void reloadVideoAdvert(Activity activity, Yodo1ReloadCallback callback) {
        // Kept on the base for later reading; loadYodo1Video itself takes only the activity.
        setReloadVideoCallback(callback);
        Yodo1VideoAds.loadYodo1Video(activity);
    }

    @Override
    public boolean videoAdvertIsLoaded(Activity activity) {
        // Gives the same answer as interstitialAdvertIsLoaded, since both ask the one shared
        // loader.
        return Yodo1VideoAds.isReady();
    }

    @Override
    public void showVideoAdvert(Activity activity, Yodo1AdCallback callback) {
        setVideoCallback(callback);
        play(activity, callback, true);
    }

    @Override
    public void initInterstitialAd(Activity activity, Yodo1AdInitializeCallback callback) {
        setInterInitialized(true);
        callback.onInitializeSuccess(getAdvertCode());
    }

    @Override
    public void reloadInterstitialAdvert(Activity activity, Yodo1ReloadCallback callback) {
        setReloadInterCallback(callback);
        Yodo1VideoAds.loadYodo1Video(activity);
    }

    @Override
    public boolean interstitialAdvertIsLoaded(Activity activity) {
        return Yodo1VideoAds.isReady();
    }

    @Override
    public void showIntersititalAdvert(Activity activity, Yodo1AdCallback callback) {
        setInterstitialCallback(callback);
        play(activity, callback, false);
    }

    /**
     * Plays the video and reports shown (4), reward (5, rewarded video played to its end only),
     * closed (0), or a failed show (4).
     */
    private void play(Activity activity, final Yodo1AdCallback callback, final boolean rewarded) {
        // Set before showVideoAds, so that the player activity, which reads
        // Yodo1VideoAds.yodo1VideoCallback in onCreate, finds this show's callback.
        Yodo1VideoAds.setYodo1VideoCallback(new Yodo1VideoCallback() {
            @Override
            public void onVideoShow() {
                callback.onEvent(4, getAdvertCode());
            }

            @Override
            public void onVideoClose(boolean finished) {
                // The reward precedes the close: a rewarded video watched to the end sends 5 then
                // 0, while one closed early, or any interstitial, sends only 0.
                if (rewarded && finished) {
                    callback.onEvent(5, getAdvertCode());
                }
                callback.onEvent(0, getAdvertCode());
            }

            @Override
            public void onVideoError(String message) {
                // The player also finishes after an error, so this failure is followed by a close
                // event 0.
                callback.onAdError(4, message, getAdvertCode());
            }
        });
        Yodo1VideoAds.showVideoAds(activity);
    }
}
