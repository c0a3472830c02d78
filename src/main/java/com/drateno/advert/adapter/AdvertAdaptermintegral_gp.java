/*
 * Connects the mediation layer's ad-adapter contract to a third-party ad SDK for three formats:
 * rewarded video, interstitial video and splash. App credentials and unit and placement ids come
 * from online config, keyed by ad type and channel code. initSdk starts the SDK, and each format's
 * init method builds a handler with a listener that turns SDK events into numeric event and error
 * codes on the base class's callbacks. Splash ads are built and loaded inside showSplashAdvert,
 * and the activity lifecycle hooks pause, resume and tear down the splash objects held in
 * splashHandler.
 */
package com.drateno.advert.adapter;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.mintegral.msdk.mtgsignalcommon.windvane.WindVaneWebView;
import com.mintegral.msdk.splash.view.MTGSplashView;
import com.drateno.advert.AdapterAdvertBase;
import com.drateno.advert.Yodo1AdCallback;
import com.drateno.advert.Yodo1AdInitializeCallback;
import com.drateno.advert.Yodo1ReloadCallback;
import com.drateno.advert.onlineconfig.Yodo1OnlineConfigAgent;
import com.drateno.onlineconfig.Yodo1OnlineConfig;
import com.drateno.sdk.kit.YLog;
import com.drateno.sdk.kit.Yodo1Privacy;

import ad.sdk.core.api.LoadSuccessListener;
import ad.sdk.core.api.RewardVideoHandler;
import ad.sdk.core.api.RewardVideoListener;
import ad.sdk.core.api.SdkInitializerFactory;
import ad.sdk.core.api.ShowFailedListener;
import ad.sdk.core.api.SplashHandler;
import app.ads.sdk.core.context.SdkContext;
import app.base.entity.Campaign;
import ad.sdk.core.interstitial.video.InterstitialVideoHandler;
import ad.sdk.core.interstitial.video.InterstitialVideoListener;
import app.ads.sdk.setting.ConfigManager;
import splash.webview.WindVaneEventBridge;
import splash.SplashController;
import ad.sdk.core.splash.controller.SplashLoadCallback;
import app.splash.load.SplashAdLoader;
import app.splash.load.SplashCache;
import app.splash.load.SplashState;
import sdk.init.SdkInitializer;
import ad.sdk.core.video.engine.AdEngine;

import java.util.Map;

/**
 * Holds one handler per ad format. Each handler stays null until its init or show path creates it,
 * so the reload and show methods expect the matching init to have run first.
 */
public class AdvertAdaptermintegral_gp extends AdapterAdvertBase {

    /**
     * Returned by getAdvertCode and passed with every callback. It is also the channel argument of
     * every online-config lookup in this class.
     */
    public static final String CHANNEL_CODE = "mintegral_gp";

    public static final String TAG = "[AdvertAdaptermintegral_gp] ";
    /**
     * The app id and key are looked up under the video, interstitial and splash ad types in turn.
     * Each unit and placement id below is read only under its own ad type.
     */
    public static final String KEY_APP_ID = "ad_mintegral_gp_appid";
    public static final String KEY_APP_KEY = "ad_mintegral_gp_appkey";
    public static final String KEY_PLACEMENT_ID_REWARDED_VIDEO = "ad_mintegral_gp_rewardPlacementId";
    public static final String KEY_UNIT_ID_REWARDED_VIDEO = "ad_mintegral_gp_rewardUnitId";  //reward
    public static final String KEY_PLACEMENT_ID_INTERSTITIAL = "ad_mintegral_gp_interstitialPlacementId";
    public static final String KEY_UNIT_ID_INTERSTITIAL = "ad_mintegral_gp_interstitialUnitId";
    public static final String KEY_PLACEMENT_ID_SPLASH = "ad_mintegral_gp_splashPlacementId";
    public static final String KEY_UNIT_ID_SPLASH = "ad_mintegral_gp_splashUnitId";    //splash
    /**
     * Created by initInterstitialAd, then read by the interstitial reload, loaded-check and show
     * methods.
     */
    public InterstitialVideoHandler interstitialVideoHandler;
    /**
     * Created by initVideoAd, then read by the rewarded-video reload, loaded-check and show
     * methods.
     */
    public RewardVideoHandler rewardVideoHandler;

    /**
     * Replaced on every successful showSplashAdvert. The lifecycle hooks reach the splash
     * controller, state and view through this field and do nothing while it is null.
     */
    public SplashHandler splashHandler;

    /**
     * Attached to interstitialVideoHandler for its whole lifetime. Each method null-checks its
     * callback, because the base class holds a callback only once a show or reload has stored one.
     */
    public final InterstitialVideoListener interstitialVideoListener = new InterstitialVideoListener() {

        // Close is reported as event code 0 whether or not the video was watched to the end; the
        // complete flag is only logged.
        @Override
        public void onAdClose(boolean complete) {
            YLog.d(TAG + "InterstitialVideo onAdClose, isCompleteView: " + complete);
            if (getInterstitialCallback() != null) {
                getInterstitialCallback().onEvent(0, getAdvertCode());
            }
        }

        // A plain load success is ignored. Reload success is reported only once the video itself
        // has loaded, in onVideoLoadSuccess.
        @Override
        public void onLoadSuccess(String placementId, String unitId) {
        }

        @Override
        public void onVideoLoadSuccess(String placementId, String unitId) {
            YLog.d(TAG + "InterstitialVideo onVideoLoadSuccess, placementId: " + placementId + ", unitId" + unitId);
            if (getReloadInterCallback() != null) {
                getReloadInterCallback().onReloadSuccess(getAdvertCode());
            }
        }

        // Load failures go to the reload callback with error code 6 and the SDK message. Show
        // failures below go to the interstitial callback with code 4 instead.
        @Override
        public void onVideoLoadFail(String msg) {
            YLog.d(TAG + "InterstitialVideo onInterstitialVideoLoadFail, message: " + msg);
            if (getReloadInterCallback() != null) {
                getReloadInterCallback().onReloadFailed(6, 0, msg, getAdvertCode());
            }
        }

        // Shown is forwarded as event code 4, the same code the rewarded listener uses for its
        // show event.
        @Override
        public void onAdShow() {
            YLog.d(TAG + "InterstitialVideo onAdShow");
            if (getInterstitialCallback() != null) {
                getInterstitialCallback().onEvent(4, getAdvertCode());
            }
        }

        @Override
        public void onShowFail(String msg) {
            YLog.d(TAG + "InterstitialVideo onShowFail, message: " + msg);
            if (getInterstitialCallback() != null) {
                getInterstitialCallback().onAdError(4, msg, getAdvertCode());
            }
        }

        // Clicks are forwarded as event code 2.
        @Override
        public void onVideoAdClicked(String placementId, String unitId) {
            YLog.d(TAG + "InterstitialVideo onVideoAdClicked, placementId: " + placementId + ", unitId" + unitId);
            if (getInterstitialCallback() != null) {
                getInterstitialCallback().onEvent(2, getAdvertCode());
            }
        }

        // Video completion, end-card display and the close-with-reward variant are only logged;
        // none of them reaches the interstitial callback.
        @Override
        public void onVideoComplete(String placementId, String unitId) {
            YLog.d(TAG + "InterstitialVideo onVideoComplete, placementId: " + placementId + ", unitId" + unitId);
        }

        @Override
        public void onEndcardShow(String placementId, String unitId) {
            YLog.d(TAG + "InterstitialVideo onEndcardShow, placementId: " + placementId + ", unitId" + unitId);
        }

        @Override
        public void onAdCloseWithIVReward(boolean complete, int rewardAlertStatus) {
            YLog.d(TAG + "InterstitialVideo onAdCloseWithIVReward");
        }
    };
    /**
     * Mirrors the interstitial listener but targets the video and reload-video callbacks. It
     * additionally forwards video completion.
     */
    public final RewardVideoListener rewardVideoListener = new RewardVideoListener() {
        @Override
        public void onAdShow() {
            YLog.d(TAG + "RewardVideo onAdShow");
            if (getVideoCallback() != null) {
                getVideoCallback().onEvent(4, getAdvertCode());
            }
        }

        @Override
        public void onLoadSuccess(String placementId, String unitId) {
        }

        @Override
        public void onVideoLoadSuccess(String placementId, String unitId) {
            YLog.d(TAG + "RewardVideo onVideoLoadSuccess, placementId: " + placementId + ", unitId" + unitId);
            if (getReloadVideoCallback() != null) {
                getReloadVideoCallback().onReloadSuccess(getAdvertCode());
            }
        }

        @Override
        public void onVideoLoadFail(String msg) {
            YLog.d(TAG + "RewardVideo onVideoLoadFail, message: " + msg);
            if (getReloadVideoCallback() != null) {
                getReloadVideoCallback().onReloadFailed(6, 0, msg, getAdvertCode());
            }
        }

        @Override
        public void onVideoAdClicked(String placementId, String unitId) {
            YLog.d(TAG + "RewardVideo onVideoAdClicked, placementId: " + placementId + ", unitId" + unitId);
            if (getVideoCallback() != null) {
                getVideoCallback().onEvent(2, getAdvertCode());
            }
        }

        // Completion is forwarded as event code 5, separately from the close event; the
        // interstitial listener has no counterpart for it.
        @Override
        public void onVideoComplete(String placementId, String unitId) {
            YLog.d(TAG + "RewardVideo onVideoComplete, placementId: " + placementId + ", unitId" + unitId);
            if (getVideoCallback() != null) {
                getVideoCallback().onEvent(5, getAdvertCode());
            }
        }

        @Override
        public void onEndcardShow(String placementId, String unitId) {
            YLog.d(TAG + "RewardVideo onEndcardShow, placementId: " + placementId + ", unitId" + unitId);
        }

        @Override
        public void onShowFail(String msg) {
            YLog.d(TAG + "RewardVideo onShowFail, message: " + msg);
            if (getVideoCallback() != null) {
                getVideoCallback().onAdError(4, msg, getAdvertCode());
            }
        }

        // Close is event code 0 regardless of the complete flag, reward name or amount, which are
        // only logged.
        @Override
        public void onAdClose(boolean complete, String rewardName, float rewardAmount) {
            YLog.d(TAG + "RewardVideo onAdClose, isCompleteView:" + complete + ", rewardName: " + rewardName + ", rewardAmount: " + rewardAmount);
            if (getVideoCallback() != null) {
                getVideoCallback().onEvent(0, getAdvertCode());
            }
        }


    };

    @Override
    public String getAdvertCode() {
        return CHANNEL_CODE;
    }

    @Override
    public void onCreateApplication(Application application) {
    }

    /**
     * Delegates to getSdkVersion, so both method names report the same fixed string.
     */
    @Override
    public String getSDKVesion() {
        return getSdkVersion();
    }

    @Override
    public String getSdkVersion() {
        return "15.3.11";
    }

    @Override
    public void onCreate(Activity activity) {

    }

    /**
     * Walks splashHandler, controller and state, null-checking each link, since any of them may be
     * absent before a splash is shown or after onDestroy. While countdown is positive, message 1
     * is removed before being posted again one second later, so repeated resumes never queue two
     * copies. A live splash webview is then sent an onSystemResume event.
     */
    @Override
    public void onResume(Activity activity) {
        if (splashHandler != null) {
            SplashController splashController = splashHandler.controller;
            if (splashController != null) {
                SplashState splashState = splashController.splashState;
                if (splashState != null){
                    if (splashState .countdown > 0) {
                        if (splashState.handler != null) {
                            splashState.handler.removeMessages(1);
                            splashState.handler.sendEmptyMessageDelayed(1, 1000);
                        }
                    }

                    MTGSplashView splashView = splashState. splashView;
                    if (splashView != null) {
                        WindVaneWebView splashWebview = splashView.getSplashWebview();
                        if (splashWebview != null){
                            if (!splashWebview.isDestroyed){
                                WindVaneEventBridge.fireEvent(splashWebview,"onSystemResume","");
                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * Mirrors onResume, but only removes pending message 1 without reposting it, so the handler
     * stays idle until the next onResume posts it again. A webview that is not destroyed receives
     * onSystemPause.
     */
    @Override
    public void onPause(Activity activity) {
        if (splashHandler != null) {
            SplashController splashController = splashHandler.controller;
            if (splashController != null) {
                SplashState splashState = splashController.splashState;
                if (splashState != null){
                    if (splashState .countdown > 0) {
                        if (splashState.handler != null) {
                            splashState.handler .removeMessages(1);
                        }
                    }

                    MTGSplashView splashView = splashState.splashView;
                    if (splashView != null) {
                        WindVaneWebView splashWebview = splashView.getSplashWebview();
                        if (splashWebview != null){
                            if (!splashWebview.isDestroyed){
                                WindVaneEventBridge.fireEvent(splashWebview,"onSystemPause","");
                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * Clears the references that the controller, its loader and its state keep to listeners,
     * callbacks, show info and cached campaigns. This includes the activity-bound listeners
     * created in showSplashAdvert, which are then no longer reachable from splashHandler.
     * splashHandler itself is kept, so later lifecycle calls still walk the emptied objects.
     */
    @Override
    public void onDestroy(Activity activity) {
        if (splashHandler != null) {
            SplashController splashController = splashHandler.controller;
            if (splashController != null){
                if (splashController.
                        listener != null) {
                    splashController.listener = null;
                }

                if (splashController
                        .callbacks != null) {
                    splashController. callbacks = null;
                }

                if (splashController
                        .showInfo != null) {
                    splashController
                            .showInfo = null;
                }

                // During a load the loader's adHolder is set to the controller's
                // SplashLoadCallback. Clearing it together with the two callbacks detaches the
                // loader from this splash.
                SplashAdLoader splashAdLoader = splashController
                        .adLoader;
                if (splashAdLoader != null) {
                    if (splashAdLoader.adHolder != null) {
                        splashAdLoader. adHolder = null;
                    }

                    if (splashAdLoader.videoCallback != null) {
                        splashAdLoader.videoCallback = null;
                    }

                    if ( splashAdLoader.resourceCallback != null) {
                        splashAdLoader.resourceCallback = null;
                    }
                }

                SplashState splashState =
                        splashController.splashState;
                if (splashState != null) {
                    if (splashState .showInfo != null) {
                        splashState.showInfo = null;
                    }

                    if (splashState
                            .loadCallback != null) {
                        splashState.loadCallback
                                = null;
                    }

                    if ( splashState.campaignStore
                            != null) {
                        splashState.campaignStore = null;
                    }

                    // The splash view and its container are emptied first. The webview is released
                    // and sent the destroy event only if it was not already marked destroyed when
                    // checked.
                    MTGSplashView mtgSplashView = splashState.splashView;
                    if (mtgSplashView != null) {
                        mtgSplashView.removeAllViews();
                        ViewGroup viewGroup =
                                mtgSplashView.containerView;
                        if (viewGroup != null) {
                            viewGroup. removeAllViews();
                        }

                        WindVaneWebView splashWebview = mtgSplashView.splashWebView;
                        if (splashWebview != null){
                            if (!splashWebview.isDestroyed){
                                splashWebview.release();
                                WindVaneEventBridge.fireEvent(splashWebview,"onSystemDestory","");
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns with no callback at all when initializeCallback is null. There is no guard against
     * an earlier initialisation, so every call that finds credentials runs init again;
     * showSplashAdvert calls this method each time and continues in the success callback.
     */
    @Override
    public void initSdk(final Activity activity, Yodo1AdInitializeCallback initializeCallback) {
        if (initializeCallback == null) {
            return;
        }

        String appId = Yodo1OnlineConfigAgent.getKeyConfigParam(Yodo1OnlineConfigAgent.AdvertType.Platform_VideoAd, CHANNEL_CODE, KEY_APP_ID);
        String appKey = Yodo1OnlineConfigAgent.getKeyConfigParam(Yodo1OnlineConfigAgent.AdvertType.Platform_VideoAd, CHANNEL_CODE, KEY_APP_KEY);
        // The fallback happens only when both values are empty. Example: the video config yields
        // appId "a" and an empty appKey, so the interstitial and splash lookups are skipped and
        // the check below fails.
        if (TextUtils.isEmpty(appId) && TextUtils.isEmpty(appKey)) {
            appId = Yodo1OnlineConfigAgent.getKeyConfigParam(Yodo1OnlineConfigAgent.AdvertType.Platform_InterstitialAd, CHANNEL_CODE, KEY_APP_ID);
            appKey = Yodo1OnlineConfigAgent.getKeyConfigParam(Yodo1OnlineConfigAgent.AdvertType.Platform_InterstitialAd, CHANNEL_CODE, KEY_APP_KEY);
        }

        if (TextUtils.isEmpty(appId) && TextUtils.isEmpty(appKey)) {
            appId = Yodo1OnlineConfigAgent.getKeyConfigParam(Yodo1OnlineConfigAgent.AdvertType.Platform_SplashAd, CHANNEL_CODE, KEY_APP_ID);
            appKey = Yodo1OnlineConfigAgent.getKeyConfigParam(Yodo1OnlineConfigAgent.AdvertType.Platform_SplashAd, CHANNEL_CODE, KEY_APP_KEY);
        }


        // Both values must be non-empty. Failure is reported as code 5 with an empty message, and
        // the initialised flag is left untouched.
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
            YLog.d(TAG + "Initialize sdk failure, AppID or AppKey is null");
            initializeCallback.onInitializeFailed(5, 0, "", getAdvertCode());
            return;
        }
        SdkInitializer initializer = SdkInitializerFactory.getInitializer();
        // Consent is pushed to the shared initializer before the init params are built and init
        // runs, so the first SDK start already sees it.
        updatePrivacyConsent(activity);
        Map<String, String> params = initializer.buildInitParams(appId, appKey);
        // The application context, not the activity, is stored on the initializer, and the params
        // go into a static field read by init.
        initializer.context = activity.getApplication().getApplicationContext();
        SdkInitializer.initParams = params;
        initializer.init();
        setInitialized(true);
        YLog.d(TAG + "Initialize sdk successful, AppID: " + appId + ", AppKey: " + appKey);
        initializeCallback.onInitializeSuccess(getAdvertCode());
    }

    /**
     * Once a handler has been set up, further calls return without invoking the callback. The unit
     * id is checked before the placement id, so when both are missing only the unit-id error is
     * reported, with code 5.
     */
    @Override
    public void initVideoAd(final Activity activity, Yodo1AdInitializeCallback initializeCallback) {
        if (initializeCallback == null) {
            return;
        }
        if (isVideoInitialized()) {
            return;
        }
        String videoUnitId = Yodo1OnlineConfigAgent.getKeyConfigParam(Yodo1OnlineConfigAgent.AdvertType.Platform_VideoAd, CHANNEL_CODE, KEY_UNIT_ID_REWARDED_VIDEO);
        String videoPlacementId = Yodo1OnlineConfigAgent.getKeyConfigParam(Yodo1OnlineConfigAgent.AdvertType.Platform_VideoAd, CHANNEL_CODE, KEY_PLACEMENT_ID_REWARDED_VIDEO);
        if (TextUtils.isEmpty(videoUnitId)) {
            YLog.d(TAG + "Initialize rewarded video ad failure, videoUnitId is null");
            initializeCallback.onInitializeFailed(5, 0, "videoUnitId is null", getAdvertCode());
            return;
        }

        if (TextUtils.isEmpty(videoPlacementId)) {
            YLog.d(TAG + "Initialize rewarded video ad failure, videoPlacementId is null");
            initializeCallback.onInitializeFailed(5, 0, "videoPlacementId is null", getAdvertCode());
            return;
        }

        // The handler is bound to the activity given here and keeps rewardVideoListener for its
        // lifetime.
        rewardVideoHandler = new RewardVideoHandler(activity, videoPlacementId, videoUnitId);
        rewardVideoHandler.setListener(rewardVideoListener);
        setVideoInitialized(true);
        YLog.d(TAG + "Initialize rewarded video ad successful, videoPlacementId: " + videoPlacementId + " videoUnitId: " + videoUnitId);
        initializeCallback.onInitializeSuccess(getAdvertCode());
    }

    /**
     * The reload callback is stored before anything else so rewardVideoListener can report the
     * load outcome to it. Privacy is refreshed on each reload. If an ad is already loaded, nothing
     * is requested and no callback fires. rewardVideoHandler is dereferenced directly, so
     * initVideoAd must have succeeded first.
     */
    @Override
    public void reloadVideoAdvert(Activity activity, Yodo1ReloadCallback reloadCallback) {
        setReloadVideoCallback(reloadCallback);
        YLog.d(TAG + "Loading rewarded video ad...");
        updatePrivacyConsent(activity);
        if (!videoAdvertIsLoaded(activity)) {
            AdEngine adEngine = rewardVideoHandler.adEngine;
            if (adEngine != null) {
                adEngine.load(true, "");
            }
        }
    }

    /**
     * Returns false while initVideoAd has not created a handler, so show calls then do nothing.
     */
    @Override
    public boolean videoAdvertIsLoaded(Activity activity) {
        return rewardVideoHandler != null && rewardVideoHandler.isLoaded();
    }

    /**
     * The callback is stored first so the listener's show, click, complete and close events reach
     * it. When no ad is loaded, the call neither shows anything nor reports anything.
     */
    @Override
    public void showVideoAdvert(Activity activity, Yodo1AdCallback callback) {
        setVideoCallback(callback);
        YLog.d(TAG + "Showing rewarded video ad...");
        if (videoAdvertIsLoaded(activity)) {
            AdEngine adEngine = rewardVideoHandler.adEngine;
            if (adEngine != null) {
                adEngine.show("1", null);
            }
        }
    }

    /**
     * Follows the same rules as initVideoAd: a null callback or an already initialised
     * interstitial returns silently, and the unit id is checked before the placement id.
     */
    @Override
    public void initInterstitialAd(Activity activity, Yodo1AdInitializeCallback initializeCallback) {
        if (initializeCallback == null) {
            return;
        }

        if (isInterInitialized()) {
            return;
        }
        String interUnitId = Yodo1OnlineConfigAgent.getKeyConfigParam(Yodo1OnlineConfigAgent.AdvertType.Platform_InterstitialAd, CHANNEL_CODE, KEY_UNIT_ID_INTERSTITIAL);
        String interPlacementId = Yodo1OnlineConfigAgent.getKeyConfigParam(Yodo1OnlineConfigAgent.AdvertType.Platform_InterstitialAd, CHANNEL_CODE, KEY_PLACEMENT_ID_INTERSTITIAL);

        if (TextUtils.isEmpty(interUnitId)) {
            YLog.d(TAG + "Initialize interstitial ad failure, interUnitId is null");
            initializeCallback.onInitializeFailed(5, 0, "interUnitId is null", getAdvertCode());
            return;
        }

        if (TextUtils.isEmpty(interPlacementId)) {
            YLog.d(TAG + "Initialize interstitial ad failure, interPlacementId is null");
            initializeCallback.onInitializeFailed(5, 0, "interPlacementId is null", getAdvertCode());
            return;
        }
        interstitialVideoHandler = new InterstitialVideoHandler(activity, interPlacementId, interUnitId);
        interstitialVideoHandler.setListener(interstitialVideoListener);
        setInterInitialized(true);
        YLog.d(TAG + "Initialize interstitial ad successful, interPlacementId: " + interPlacementId + " interUnitId: " + interUnitId);
        initializeCallback.onInitializeSuccess(getAdvertCode());
    }

    /**
     * Same sequence as reloadVideoAdvert, for the interstitial handler; initInterstitialAd must
     * have succeeded first.
     */
    @Override
    public void reloadInterstitialAdvert(Activity activity, Yodo1ReloadCallback reloadCallback) {
        YLog.d(TAG + "Loading interstitial ad...");
        setReloadInterCallback(reloadCallback);
        updatePrivacyConsent(activity);
        if (!interstitialAdvertIsLoaded(activity)) {
            AdEngine adEngine = interstitialVideoHandler.adEngine;
            if (adEngine != null) {
                adEngine.load(true, "");
            }
        }
    }

    @Override
    public boolean interstitialAdvertIsLoaded(Activity activity) {
        return interstitialVideoHandler != null && interstitialVideoHandler.isLoaded();
    }

    /**
     * Stores the interstitial callback, then shows only if an ad is loaded; otherwise it returns
     * without any event.
     */
    @Override
    public void showIntersititalAdvert(Activity activity, Yodo1AdCallback callback) {
        setInterstitialCallback(callback);
        YLog.d(TAG + "Showing interstitial ad...");
        if (interstitialAdvertIsLoaded(activity)) {
            AdEngine adEngine = interstitialVideoHandler.adEngine;
            if (adEngine != null) {
                adEngine.show(null, null);
            }
        }
    }


    /**
     * Adds no behaviour beyond the base class. Stored privacy reaches the SDK only later, when
     * updatePrivacyConsent runs at init or load.
     */
    @Override
    public void setPrivacy(Yodo1Privacy privacy, Activity activity) {
        super.setPrivacy(privacy, activity);
    }

    /**
     * Reads the privacy object stored by the base class and pushes it into the shared initializer.
     * Missing privacy is only logged, which leaves the SDK's earlier settings in place.
     */
    private void updatePrivacyConsent(Activity activity) {
        Yodo1Privacy privacy = getPrivacy();
        if (privacy != null) {
            SdkInitializer initializer = SdkInitializerFactory.getInitializer();
            //GDPR
            // 0. Do not collect user information; 1. collect user information
            int userInfoConsent = 0;
            // Consent maps to 1 and its absence to 0. The same value is applied both as the
            // "authority_all_info" authority and as the general consent.
            if (privacy.isHasUserConsent()) {
                YLog.d(TAG + "(GDPR) The user has consented");
                userInfoConsent = 1;
            } else {
                YLog.d(TAG + "(GDPR) The user has not consented");
                userInfoConsent = 0;
            }
            initializer.setAuthority(activity, "authority_all_info", userInfoConsent);
            initializer.setConsent(activity,userInfoConsent);


            //CCPA
            if (privacy.isDoNotSell()) {
                //Support do_not_track
                initializer.setDoNotTrack(privacy.isDoNotSell());
                // Do-not-track is set only when do-not-sell is true; a false value sends nothing,
                // so an earlier true setting is not reverted here.
                YLog.d(TAG + "(CCPA) The user has opted out of the sale of their personal information");
            } else {
                YLog.d(TAG + "(CCPA) The user has not opted out of the sale of their personal information");
            }
        } else {
            YLog.d(TAG + "Privacy Settings was not obtained");
        }
    }

    /**
     * Runs initSdk on every call and does all splash work in its success callback; an init failure
     * forwards its code and message unchanged. On success it builds a fresh SplashHandler, wires
     * load and show listeners into its controller and attaches the activity's content view. It
     * then performs the load directly against the controller's and loader's fields.
     */
    @Override
    public void showSplashAdvert(final Activity activity, final Yodo1AdCallback callback) {
        YLog.d(TAG, "showSplashAdvert: ");
        initSdk(activity, new Yodo1AdInitializeCallback() {
            @Override
            public void onInitializeSuccess(String adCode) {
                String splashUnitId = Yodo1OnlineConfigAgent.getKeyConfigParam(Yodo1OnlineConfigAgent.AdvertType.Platform_SplashAd, CHANNEL_CODE, KEY_UNIT_ID_SPLASH);
                String splashPlacementId = Yodo1OnlineConfigAgent.getKeyConfigParam(Yodo1OnlineConfigAgent.AdvertType.Platform_SplashAd, CHANNEL_CODE, KEY_PLACEMENT_ID_SPLASH);

                // Missing unit or placement ids are reported through the splash callback as error
                // 5, and no handler is created.
                if (TextUtils.isEmpty(splashUnitId)) {
                    YLog.d(TAG + "Initialize Splash ad failure, splashUnitId is null");
                    callback.onAdError(5, "splashUnitId is null", getAdvertCode());
                    return;
                }
                if (TextUtils.isEmpty(splashPlacementId)) {
                    YLog.d(TAG + "Initialize Splash ad failure, splashPlacementId is null");
                    callback.onAdError(5, "splashPlacementId is null", getAdvertCode());
                    return;
                }

                // Example: "5" parses to 5, while "abc" throws and leaves the default of 3. The
                // range check further down reads controller.countdown.
                String strShowTime = Yodo1OnlineConfig.getInstance().getConfigParam("Platform_SplashAdShowTime", "3");
                int countDownTime = 3;
                try {
                    countDownTime = Integer.parseInt(strShowTime);
                } catch (NumberFormatException e) {
                    YLog.w("mintegral_gp countDownTime exception, default data will be used");
                }

                YLog.d(TAG, "splashUnitId: " + splashUnitId + " splashPlacementId: " + splashPlacementId+" countDownTime: " + countDownTime);

                splashHandler = new SplashHandler(splashPlacementId, splashUnitId, true, countDownTime);

                SplashController delayController = splashHandler.controller;
                if (delayController != null) {
                    // fetchDelay is later multiplied by 1000 when the loader is created, so 5
                    // becomes a 5000 argument.
                    delayController.fetchDelay = 5L;
                }

                // A load success is reported as event 3, and a load failure as error 2 with the
                // SDK message.
                LoadSuccessListener successCallback = new LoadSuccessListener() {
                    @Override
                    public void onLoadSuccessed(int place) {
                        YLog.d(TAG, "onLoadSuccessed: ");
                        callback.onEvent(3, getAdvertCode());
                    }

                    @Override
                    public void onLoadFailed(String errorMsg, int place) {
                        YLog.d(TAG, "onLoadFailed error: " + errorMsg);
                        callback.onAdError(2, errorMsg, getAdvertCode());
                    }
                };

                SplashController loadController = splashHandler.controller;
                if (loadController != null) {
                    // The callbacks object is created if absent, so loadListener can be attached.
                    // The same object later becomes the loader's adHolder and receives every
                    // notifyLoadFailed below.
                    if (loadController.callbacks == null) {
                        loadController.callbacks = new SplashLoadCallback(loadController, loadController.unitId);
                    }
                    loadController.callbacks.loadListener = successCallback;
                }

                // Show success maps to event 6, show failure to error 2, click to event 2 and
                // dismiss to event 0; ticks are only logged.
                ShowFailedListener showCallback = new ShowFailedListener() {
                    @Override
                    public void onShowSuccessed() {
                        YLog.d(TAG, "onShowSuccessed");
                        callback.onEvent(6, getAdvertCode());
                    }

                    @Override
                    public void onShowFailed(String errorMsg) {
                        YLog.d(TAG, "onShowFailed" + errorMsg);
                        callback.onAdError(2, errorMsg, getAdvertCode());
                    }

                    // After event 0, the content view is emptied and the activity finished, both
                    // only when the content view is found.
                    @Override
                    public void onDismiss(int statusCode) {
                        YLog.d(TAG, "onDismiss:");
                        callback.onEvent(0, getAdvertCode());
                        ViewGroup viewGroup = activity.findViewById(android.R.id.content);
                        if (viewGroup != null){
                            viewGroup.removeAllViews();
                            activity.finish();
                        }
                    }

                    @Override
                    public void onAdClicked() {
                        YLog.d(TAG, "onAdClicked");
                        callback.onEvent(2, getAdvertCode());
                    }

                    @Override
                    public void onAdTick(long millisUntilFinished) {
                        YLog.d(TAG, "onAdTick: "+millisUntilFinished);
                    }
                };

                SplashController showController = splashHandler.controller;
                if (showController != null) {
                    showController.listener = showCallback;
                }

                // The content view becomes both the controller's container and the splash view's
                // developer container.
                ViewGroup viewGroup = activity.findViewById(android.R.id.content);

                YLog.d(TAG, "showSplashAdvert: will load splash ad");

                SplashController splashController = splashHandler.controller;
                if (splashController != null) {
                    splashController.container = viewGroup;
                    MTGSplashView splashView = splashController.splashView;
                    if (splashView != null) {
                        splashView.setDevContainer(viewGroup);
                    }
                    // Only one load may run at a time for the same unit
                    synchronized (splashController.loadLock) {
                        if (splashController.loading) {
                            if (splashController.callbacks != null) {
                                splashController.callbacks.notifyLoadFailed("current unit is loading", 2);
                                splashController.loading = true;
                            }
                            return;
                        }
                        splashController.loading = true;
                    }
                    // Both bounds are inclusive. Example: a countdown of 11 skips loading and
                    // reports "countDownTime must in 2 - 10 ,but now is 11".
                    int countDown = splashController.countdown;
                    if (countDown >= 2 && countDown <= 10) {
                        // Both dimensions must be non-zero; otherwise the load fails with the size
                        // message in the else branch.
                        if (splashController.width != 0 && splashController.height != 0) {
                            splashController.splashView.reset();
                            // The unit setting is fetched fresh on each load, so config changes
                            // apply to the next splash.
                            splashController.unitSetting = ConfigManager.getInstance().getUnitSetting(SdkContext.getInstance().getAppId(), splashController.unitId);
                            if (splashController.adLoader == null) {
                                // The loader is created once per controller and reused on later
                                // loads.
                                splashController.adLoader = new SplashAdLoader(splashController.appKey, splashController.unitId, splashController.fetchDelay * 1000L);
                            }
                            SplashLoadCallback loadCallback = splashController.callbacks;
                            if (loadCallback != null) {
                                // The request id is cleared on the callback and, below, on the
                                // loader before each load.
                                loadCallback.requestId = "";
                                splashController.adLoader.adHolder = loadCallback;
                            }
                            MTGSplashView adView = splashController.splashView;
                            // Both view flags are reset before loading, so ready state from a
                            // previous splash is not reused.
                            adView.isLoaded = false;
                            adView.isReady = false;
                            SplashAdLoader loader = splashController.adLoader;
                            // The loader copies its settings from the controller: priority from
                            // countdown, unit size from width and height, and bidding from
                            // allowSkip. It also gets preloadOnly false and requestType 2.
                            loader.priority = splashController.countdown;
                            loader.splashView = adView;
                            loader.unitSetting = splashController.unitSetting;
                            int width = splashController.width;
                            int height = splashController.height;
                            loader.unitWidth = width;
                            loader.unitHeight = height;
                            loader.bidding = splashController.allowSkip;
                            loader.preloadOnly = false;
                            loader.requestId = "";
                            loader.requestType = 2;
                            // Reuse a cached campaign while it is still valid, otherwise request a new one
                            Campaign campaign = SplashCache.getCampaign(loader.splashView, loader.placementId, loader.unitId, "", loader.bidding, loader.priority, false, false);
                            long cacheTime;
                            if (campaign != null) {
                                cacheTime = campaign.timestamp;
                            } else {
                                cacheTime = 0L;
                            }
                            // When the unit prefers cache (cacheFirst == 1) and a campaign exists,
                            // it is handed over directly, with no timeout armed and no request
                            // made.
                            if (loader.unitSetting.cacheFirst == 1 && campaign != null) {
                                loader.handleCampaign(campaign, 2);
                            } else {
                                // Retries are enabled for a network path. The timeout is the
                                // loader's own loadTimeout when positive, else the unit default;
                                // for example, loadTimeout 0 and defaultTimeout 3000 give 3000.
                                loader.retryEnabled = true;
                                long loadTimeout = loader.loadTimeout;
                                if (loadTimeout <= 0L) {
                                    loader.currentTimeout = loader.unitSetting.defaultTimeout;
                                } else {
                                    loader.currentTimeout = loadTimeout;
                                }
                                // A cached campaign is reused while its age is within
                                // cacheSeconds. Example: cacheSeconds 300 gives 300000 ms, so a
                                // 400000 ms old campaign triggers a new request, while a 100000 ms
                                // old one is handed over.
                                if (loader.unitSetting != null && cacheTime > 0L && TextUtils.isEmpty("")) {
                                    int cacheMillis = loader.unitSetting.cacheSeconds * 1000;
                                    if (System.currentTimeMillis() - cacheTime > cacheMillis) {
                                        long timeout = loader.currentTimeout;
                                        // The timeout task is posted before loadAd starts, so it
                                        // fires currentTimeout milliseconds after the request
                                        // begins.
                                        loader.handler.postDelayed(loader.timeoutTask, timeout);
                                        loader.loadAd(loader.context, "", 2);
                                    } else {
                                        loader.handleCampaign(campaign, 2);
                                    }
                                } else {
                                    // With no cached timestamp, a network request is always made,
                                    // with the same timeout armed first.
                                    long timeout = loader.currentTimeout;
                                    loader.handler.postDelayed(loader.timeoutTask, timeout);
                                    loader.loadAd(loader.context, "", 2);
                                }
                            }
                        } else {
                            // Reached when width or height is 0.
                            SplashLoadCallback loadCallback = splashController.callbacks;
                            if (loadCallback != null) {
                                loadCallback.notifyLoadFailed("width or height is 0  or width or height is too small", 2);
                            }
                        }
                    } else {
                        SplashLoadCallback loadCallback = splashController.callbacks;
                        if (loadCallback != null) {
                            loadCallback.notifyLoadFailed("countDownTime must in 2 - 10 ,but now is " + splashController.countdown, 2);
                        }
                    }
                }
            }

            // Init failure passes errorCode, message and advert code to the splash callback
            // unchanged; adErrorCode is only logged.
            @Override
            public void onInitializeFailed(int errorCode, int adErrorCode, String adErrorMsg, String advertCode) {
                YLog.d(TAG, "onInitializeFailed() called with: errorCode = [" + errorCode + "], adErrorCode = [" + adErrorCode + "], adErrorMsg = [" + adErrorMsg + "], advertCode = [" + advertCode + "]");
                callback.onAdError(errorCode, adErrorMsg, advertCode);
            }
        });
    }
}
