/*
 * Central ad dispatcher that keeps, for each ad type, an ordered list of network codes and walks
 * that list until one network shows an ad. initAdCore fetches the online config, then fills the
 * interstitial, video, banner and native lists through initPlayLists and initializes every
 * registered adapter, whose init callbacks start loading for each type. initSplash builds the
 * splash order separately, from counters kept in shared preferences. Each show method runs its
 * checks, tries the first code, and hands over an anonymous callback whose index moves to the next
 * code on error. Counted shows go through onAdShown, which updates per-network counts and reorders
 * the type's list in place, so later shows favor networks still below their configured share.
 */
package com.drateno.advert.helper;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.drateno.advert.AdapterAdvertBase;
import com.drateno.advert.Yodo1AdCallback;
import com.drateno.advert.Yodo1AdInitializeCallback;
import com.drateno.advert.analytics.AnalyticsManager;
import com.drateno.advert.callback.BannerCallback;
import com.drateno.advert.callback.InterstitialCallback;
import com.drateno.advert.callback.NativeCallback;
import com.drateno.advert.callback.RewardGameCallback;
import com.drateno.advert.callback.SplashCallback;
import com.drateno.advert.callback.VideoCallback;
import com.drateno.advert.entity.AdErrorCode;
import com.drateno.advert.entity.AdType;
import com.drateno.advert.factory.AdapterFactory;
import com.drateno.advert.onlineconfig.AdsConfigEntity;
import com.drateno.advert.onlineconfig.Yodo1OnlineConfigAgent;
import com.drateno.advert.open.Yodo1Advert;
import com.drateno.advert.rewardgame.AdStateListener;
import com.drateno.advert.rewardgame.RewardGameHelper;
import com.drateno.advert.utils.AdEventUtils;
import com.drateno.advert.utils.AdSettings;
import com.drateno.onlineconfig.Yodo1OnlineConfig;
import com.drateno.onlineconfig.Yodo1OnlineConfigListener;
import com.drateno.sdk.kit.SysUtils;
import com.drateno.sdk.kit.YLog;
import com.drateno.sdk.kit.Yodo1NetWorkUtils;
import com.drateno.sdk.kit.Yodo1PermissonUtils;
import com.drateno.sdk.kit.Yodo1Privacy;
import com.drateno.sdk.kit.Yodo1SharedPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AdvertHelper {

    /**
     * Interstitial play list. interstitialCodes holds codes in show order and is rebuilt in place
     * by sortAdvertList. interstitialAdverts holds one AdvertBean per configured network, with its
     * cap, target share and session count, and is filled once. interstitialShowCount is the
     * session total of counted shows. lastInterstitialShowTime is the wall-clock millis of the
     * last display and is compared against the configured minimum interval.
     */
    public ArrayList<String> interstitialCodes = new ArrayList<>();
    public ArrayList<AdvertBean> interstitialAdverts = new ArrayList<>();
    public int interstitialShowCount = 0;
    public long lastInterstitialShowTime = 0;

    /**
     * Same layout for rewarded video, without an interval timestamp: videoCodes is the show order,
     * videoAdverts the beans and videoShowCount the session total fed to sortAdvertList.
     */
    public ArrayList<String> videoCodes = new ArrayList<>();
    public ArrayList<AdvertBean> videoAdverts = new ArrayList<>();
    public int videoShowCount = 0;

    /**
     * Same layout for banners; bannerCodes is also the list the rotation in
     * showBannerAdByPlacement walks by index, so a re-sort after a show changes which code the
     * next step picks.
     */
    public ArrayList<String> bannerCodes = new ArrayList<>();
    public ArrayList<AdvertBean> bannerAdverts = new ArrayList<>();
    public int bannerShowCount = 0;

    /**
     * Same layout for native ads; lastNativeShowTime is set only on a native display event and
     * checked against the native interval in showNativeAd.
     */
    public ArrayList<String> nativeCodes = new ArrayList<>();
    public ArrayList<AdvertBean> nativeAdverts = new ArrayList<>();
    public int nativeShowCount = 0;
    public long lastNativeShowTime = 0;

    /*激励游戏控制*/
    public AdStateListener rewardGameController;

    /**
     * Splash codes have no beans: their order comes from counters in shared preferences, and
     * splashShowCount is the persisted total read during initSplash and reused as the base for the
     * total written after a splash show.
     */
    public ArrayList<String> splashCodes = new ArrayList<>();
    public int splashShowCount = 0;


    /**
     * coreInitialized guards initAdCore and playListsInitialized guards initPlayLists.
     * coreInitialized is cleared again when the online config brings no data.
     */
    public boolean playListsInitialized = false;
    public boolean coreInitialized = false;

    /**
     * Privacy settings passed to analytics when the config arrives and to each adapter before its
     * SDK initializes; setPrivacy replaces the whole object, so it has to be called before
     * initAdCore to reach the adapters.
     */
    public Yodo1Privacy privacy = new Yodo1Privacy();

    /**
     * Set by the manual hide and remove calls and cleared by showBannerAdByPlacement; a pending
     * banner rotation step reads it through isHidden and stops while it is true. hideBanners alone
     * leaves it unchanged.
     */
    public boolean bannerHidden = false;
    /** Counts banner shows; a rotation whose show is no longer the latest one stops. */
    public int bannerRound = 0;

    /**
     * Returns the single instance created eagerly by InstanceHolder; every caller shares its
     * lists, counters and flags.
     */
    public static AdvertHelper getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Builds the beans and the starting code order for one list-based ad type from the online
     * config. Both lists are appended to, not cleared, so it relies on initPlayLists calling it
     * once per type.
     */
    @SuppressWarnings("unchecked")
    private void initAdvertList(Context context, Yodo1OnlineConfigAgent.AdvertType advertType) {
        YLog.d("[Yodo1AdvertHelper] initAdvertList call ...");
        // A disabled type leaves both of its lists empty, so show calls for that type fail with
        // the empty-list error.
        if (!AdSettings.isAdvertTypeEnabled(advertType)) {
            YLog.v(("[Yodo1AdvertHelper] Initialize " + advertType).replace("Platform_", "")
                    + " failed, the switch is turn off.");
            return;
        }

        List<AdsConfigEntity> adsControlEntries = Yodo1OnlineConfigAgent.getAdsControl(advertType);
        // Walks backward so removing an entry does not shift entries still to be visited; entries
        // whose code has no adapter in the factory map are dropped before any bean is made.
        for (int i = adsControlEntries.size() - 1; i >= 0; i--) {
            String adCode = adsControlEntries.get(i).getAdvertCode();
            AdapterAdvertBase adapter = AdapterFactory.getInstance().getAdapters().get(adCode);
            if (null == adapter) {
                adsControlEntries.remove(i);
            }
        }

        ArrayList<AdvertBean> adverts;
        ArrayList<String> adCodes;
        // Only the four list-based types are accepted here; splash goes through initSplashAdList
        // instead.
        switch (advertType) {
            case Platform_InterstitialAd:
                adverts = interstitialAdverts;
                adCodes = interstitialCodes;
                break;

            case Platform_VideoAd:
                adverts = videoAdverts;
                adCodes = videoCodes;
                break;

            case Platform_BannerAd:
                adverts = bannerAdverts;
                adCodes = bannerCodes;
                break;

            case Platform_NativeAd:
                adverts = nativeAdverts;
                adCodes = nativeCodes;
                break;

            default:
                YLog.v("[Yodo1AdvertHelper] 初始化播放列表异常， 传入的AdvertType不正确, advertType: " + advertType);
                return;
        }

        // In the test environment on a test device the online config is ignored. The list then
        // holds only "drateno", with no show cap.
        if (AdSettings.isTestEnvironment(context) && AdSettings.isTestDevice()) {

            AdvertBean advertBean = new AdvertBean();
            advertBean.advertCode = AdapterFactory.TEST_ADVERT_CODE;
            advertBean.maxShowTimes = -1;
            // With a single test code and no cap, the fallback index in each show callback has
            // nowhere to move.
            adCodes.add(AdapterFactory.TEST_ADVERT_CODE);
            YLog.d("[Yodo1AdvertHelper] 初始化 Test Mode [" + advertType + "]播放列表：" + adCodes.toString());
            adverts.add(advertBean);
            return;
        }

        // First pass sums the usable ratios; an empty ratio or "-1" adds nothing. Example: ratios
        // "2", "-1" and "6" give a sum of 8.
        float sum = 0f;
        for (int i = 0; i < adsControlEntries.size(); i++) {
            String ratio = adsControlEntries.get(i).getRatio();

            if (TextUtils.isEmpty(ratio) || "-1".equals(ratio)) {
                continue;
            }
            sum += Float.parseFloat(ratio);
        }
        // Second pass makes one bean per entry in config order. Continuing the example, the beans
        // get percentage 0.25, -1 and 0.75; -1 marks a network with no target share, which
        // sortAdvertList places in the back group.
        for (int i = 0; i < adsControlEntries.size(); i++) {
            AdvertBean advertBean = new AdvertBean();
            advertBean.advertCode = adsControlEntries.get(i).getAdvertCode();
            // maxShowTimes must parse as an integer; -1 means no cap, which sortAdvertList checks
            // before comparing playedTimes.
            advertBean.maxShowTimes = Integer.parseInt(adsControlEntries.get(i).getMaxShowTimes());
            float ratio = Float.parseFloat(adsControlEntries.get(i).getRatio());
            if (ratio != -1) {
                advertBean.percentage = ratio / sum;

                YLog.d("[Yodo1AdvertHelper] ratio: " + ratio + ", total: " + sum);
            } else {
                advertBean.percentage = -1;
            }
            YLog.d("[Yodo1AdvertHelper] bean: " + advertBean.advertCode + ", percentage: " + advertBean.percentage);
            adverts.add(advertBean);
            // Reading adverts.get(i) lines up with this entry only because the list started empty
            // on the single call per type.
            adCodes.add((adverts.get(i)).advertCode);
            YLog.d("[Yodo1AdvertHelper] 初始化[" + advertType + "]播放列表, 序列" + (i + 1) + ":" + (adCodes.get(i)));
        }
        YLog.d("[Yodo1AdvertHelper] 初始化[" + advertType + "]播放列表：" + adCodes.toString());
    }

    /**
     * Rebuilds the play list in place after each counted show: capped beans are dropped, beans
     * with percentage 0 go first, then beans whose played share is below their target, then the
     * rest. Example with 4 counted shows: A (target 0.25) played 2 has share 0.5, not below, so it
     * goes back; B (target 0.75) played 2 has 0.5, below, so it goes front; the list becomes [B,
     * A].
     */
    private void sortAdvertList(ArrayList<AdvertBean> adAdvertList, ArrayList<String> adsList, int adShowCount) {
        YLog.d("[Yodo1AdvertHelper] sortAdvert call ...");
        // The list is cleared in place so every holder of the field sees the new order; the
        // getters return this same object, and running show callbacks read it by index.
        if (adsList != null) {
            adsList.clear();
        } else {
            adsList = new ArrayList<>();
        }

        ArrayList<String> adsSortList = new ArrayList<>();
        ArrayList<String> adsMax = new ArrayList<>();
        ArrayList<AdvertBean> adsEffective = new ArrayList<>();

        int i = 0;
        while (i < adAdvertList.size()) {
            AdvertBean bean = adAdvertList.get(i);
            YLog.d("[Yodo1AdvertHelper] " + bean.advertCode + "   播放次数为 : " + bean.playedTimes);
            YLog.d("[Yodo1AdvertHelper] " + bean.advertCode + "   最大播放次数为 : " + bean.maxShowTimes);
            // A capped code stays out of the play list for the rest of the session because its
            // bean keeps its playedTimes; when every network is capped the list ends up empty and
            // show calls report the empty-list error.
            if (bean.maxShowTimes != -1 && bean.playedTimes >= bean.maxShowTimes) {
                adsMax.add(bean.advertCode);
                YLog.d("[Yodo1AdvertHelper] " + bean.advertCode + " 已播放至最大播放次数  播放次数为 : " + bean.maxShowTimes);
            } else if (bean.percentage != 0) {
                YLog.d("[Yodo1AdvertHelper] " + bean.advertCode + " 需进入排序队列 ");
                adsEffective.add(bean);
            } else {
                // A bean with percentage 0 goes straight to the front, ahead of every bean that
                // has a target share.
                adsList.add(bean.advertCode);
                YLog.d("[Yodo1AdvertHelper] " + bean.advertCode + " 放入对首 ");
            }
            i++;
        }
        int j = 0;
        while (j < adsEffective.size()) {
            AdvertBean bean = adsEffective.get(j);
            // adShowCount comes from onAdShown, which increments it before calling, so the divisor
            // is at least 1 here.
            float playedPercentage = (float) bean.playedTimes / adShowCount;
            YLog.d("[Yodo1AdvertHelper] " + bean.advertCode + " percentage_played : " + playedPercentage);
            YLog.d("[Yodo1AdvertHelper] " + bean.advertCode + " bean.percentage : " + bean.percentage);
            String advertCode = bean.advertCode;
            if (playedPercentage < bean.percentage) {
                adsList.add(advertCode);
            } else {
                adsSortList.add(advertCode);
            }
            j++;
        }

        // Behind-target codes were appended during the loop; at-or-over-target codes follow them,
        // each group keeping bean order.
        if (adsSortList.size() > 0) {
            adsList.addAll(adsSortList);
        }

        if (adsMax.size() > 0) {
            YLog.d("[Yodo1AdvertHelper] " + "超过最大播放次数的广告列表 : " + adsMax.toString());
        }

        YLog.d("[Yodo1AdvertHelper] " + "排序后 playList : " + adsList.toString());
    }


    /**
     * Skips the request when offline; otherwise hands the adapter, activity and code to
     * InterstitialReloadTask and runs it on the UI thread. Called after interstitial init success,
     * after each close or show error, and from preloadInterstitialAds.
     */
    private void loadInterstitialAd(final AdapterAdvertBase adapter, final Activity activity, final String adCode) {
        if (!Yodo1NetWorkUtils.isNetworkConnected(activity)) {
            YLog.v("[Yodo1AdvertHelper] Load interstitial ad failed, the network is unavailable.");
            return;
        }

        activity.runOnUiThread(new InterstitialReloadTask(this, adapter, activity, adCode));

    }

    /**
     * Same as loadInterstitialAd with one more rule: unless loadAdForTypeMobile is set, a video
     * request is made only when the connection type is Wi-Fi, so cellular users get no preload.
     */
    void loadVideoAd(final AdapterAdvertBase adapter, final Activity activity, final String adCode) {
        if (!Yodo1NetWorkUtils.isNetworkConnected(activity)) {
            YLog.v("[Yodo1AdvertHelper] Load rewarded video ad failed, the network is unavailable.");
            return;
        }

        if (!Yodo1Advert.loadAdForTypeMobile) {
            boolean isWIFI = Yodo1NetWorkUtils.getConnectedType(activity) == ConnectivityManager.TYPE_WIFI;
            if (!isWIFI) {
                YLog.v("[Yodo1AdvertHelper] Load rewarded video ad failed, ads are no longer requested in non-wifi state.");
                return;
            }
        }

        activity.runOnUiThread(new VideoReloadTask(this, adapter, activity, adCode));

    }

    /**
     * Records the reload and posts NativeReloadTask on the UI thread; unlike the interstitial and
     * video loaders it makes no network check first.
     */
    void reloadNativeAdvert(final AdapterAdvertBase adapter, final Activity activity, final String adCode) {
        AnalyticsManager.noOpTrack("NativeAdReloadResultChannel", adCode, "");
        YLog.d("[Yodo1AdvertHelper] reloadNativeAdvert: " + adCode);

        activity.runOnUiThread(new NativeReloadTask(this, adapter, activity));

    }

    /**
     * Looks up the adapter for one native code; with none it reports error 2 to the callback so
     * showNativeAd moves to the next code, otherwise NativeShowTask runs on the UI thread with the
     * position and size passed straight through.
     */
    private void showNativeAdByChannel(Activity activity, String adCode, float x, float y, float width, float height, Yodo1AdCallback callback) {
        AdapterAdvertBase adapter = AdapterFactory.getInstance().getAdapters().get(adCode);
        if (null == adapter) {
            printLog("[Yodo1AdvertHelper] Try to show [", adCode, "] native ad failed, the network adapter is not exist.");
            callback.onAdError(2, "the network adapter is not exist", adCode);
            return;
        }

        activity.runOnUiThread(new NativeShowTask(this, adCode, adapter, activity, x, y, width, height, callback));

    }

    /**
     * Runs once per process. AdapterFactory is initialized before the lists are built because
     * initAdvertList drops every config entry whose code has no adapter in the factory map; the
     * counters are reset to 0 before filling.
     */
    private void initPlayLists(final Context context) {
        if (playListsInitialized) {
            YLog.d("[Yodo1AdvertHelper] Drateno Ad list have been loaded");
            return;
        }
        playListsInitialized = true;
        YLog.d("[Yodo1AdvertHelper] Initialize play list...");
        AdapterFactory.getInstance().init(context);
        interstitialShowCount = 0;
        videoShowCount = 0;
        bannerShowCount = 0;
        nativeShowCount = 0;
        initAdvertList(context, Yodo1OnlineConfigAgent.AdvertType.Platform_InterstitialAd);
        initAdvertList(context, Yodo1OnlineConfigAgent.AdvertType.Platform_VideoAd);
        initAdvertList(context, Yodo1OnlineConfigAgent.AdvertType.Platform_BannerAd);
        initAdvertList(context, Yodo1OnlineConfigAgent.AdvertType.Platform_NativeAd);
    }

    /**
     * Startup entry point. Needs a non-null activity and a non-empty app key; everything after the
     * config response happens in the listener below, on whatever thread the config library calls
     * it.
     */
    public void initAdCore(final Activity activity, final String appKey) {
        if (coreInitialized) {
            YLog.d("[Yodo1AdvertHelper] Drateno Ad core has been initialized");
            return;
        }
        if (null == activity || TextUtils.isEmpty(appKey)) {
            YLog.e("[Yodo1AdvertHelper] Drateno Ad initialization failed, activity is null or appKey is null, please check your code.");
            return;
        }
        // The flag is set before the config request, so calls made while it runs return early.
        // A response without data clears it, and a later call fetches the config again.
        coreInitialized = true;
        // Saves the launching activity's class name under "DRATENO_MAIN_CLASS" for later lookups
        // through shared preferences.
        Yodo1SharedPreferences.put(activity, "DRATENO_MAIN_CLASS", activity.getClass().getName());
        // The online config is initialized with the key before the fetch; the listener then gets a
        // response code and the raw data.
        Yodo1OnlineConfig.getInstance().init(activity, appKey);
        Yodo1OnlineConfig.getInstance().getOnlineConfig(new Yodo1OnlineConfigListener() {
            @Override
            public void getDataFinish(int code, String data) {
                YLog.d("[Yodo1AdvertHelper] getOnlineConfig code: " + code);
                // Analytics is initialized on every response, including one without data, with
                // whatever privacy object is set at that moment.
                AnalyticsManager.initSdk(activity, appKey, AdvertHelper.this.privacy);
                AnalyticsManager.trackOnlineConfig(code);
                if (TextUtils.isEmpty(data)) {
                    YLog.d("[Yodo1AdvertHelper] 在线参数没拿到");
                    coreInitialized = false;
                } else {
                    // This return leaves coreInitialized true, so later calls to initAdCore return
                    // early and no ad list is built in this process.
                    if (AdSettings.isSimplifiedChineseOnly(activity)) {
                        YLog.v("[Yodo1AdvertHelper] Drateno ad have been configured for simplified Chinese users only.");
                        return;
                    }
                    // The package check runs only when enabled in config; a mismatch stops init
                    // and shows a long toast, which runOnUiThread places on the UI thread whatever
                    // thread this listener runs on.
                    if (AdSettings.isBundleIdCheckEnabled() && AdvertHelper.this.checkPackageMismatch(activity)) {
                        YLog.e("[Yodo1AdvertHelper] bundleID 校验失败，请核对 appkey 及对应的 bundleID");
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(activity, "Your applicationId is wrong，please check it", Toast.LENGTH_LONG).show();
                            }
                        });
                        return;
                    }


                    // The permission request happens only when config asks for it, before any list
                    // or adapter is set up.
                    if (AdSettings.isPermissionRequired()) {
                        YLog.v("[Yodo1AdvertHelper] Drateno Ad will request the necessary permissions");
                        Yodo1PermissonUtils.requestPermisson(activity);
                    }
                    // Hands any cached error reports to ReportErrorHelper for upload with this key
                    // once a valid config has arrived.
                    ReportErrorHelper.getInstance().uploadCachedErrors(activity, appKey);
                    // The test-mode button is added only when both the test environment is on and
                    // the region code is "PA".
                    if (AdSettings.isTestEnvironment(activity) && "PA".equals(AdSettings.getRegionCode(activity))) {
                        DebugPanel.addTestModeButton(activity);
                    }


                    // Order matters: the play lists must be filled before initAllSdks, because
                    // each adapter's init success calls initChannelAds, which looks the network up
                    // in those lists.
                    RewardGameHelper.getInstance().init(activity.getApplicationContext());
                    initPlayLists(activity);
                    initAllSdks(activity);
                }
            }
        });
    }


    /**
     * Public entry that also sets bannerHidden, so a pending rotation step stops; see
     * hideBannerAdManually.
     */
    public void hideBannerAd(Activity activity) {
        hideBannerAdManually(activity);
    }

    /**
     * Public entry that removes every banner view and sets bannerHidden, stopping rotation.
     */
    public void removeBannerAd(Activity activity) {
        removeBannerAdManually(activity);
    }

    /**
     * Delegates to applyBannerAlign, which reaches only adapters whose banner is initialized.
     */
    public void setBannerAlign(Activity activity, int align) {
        applyBannerAlign(activity, align);
    }

    /**
     * Shows banners for the "default" placement.
     */
    public void showDefaultBanner(Activity activity, BannerCallback bannerCallback) {
        showBannerAdDefault(activity, bannerCallback);
    }

    /**
     * The reward game is started by RewardGameHelper with this callback; nothing in this class
     * tracks its result.
     */
    public void showRewardGame(Activity activity, RewardGameCallback callback) {
        RewardGameHelper.getInstance().initialize(activity, callback);
    }

    /**
     * Initializes every adapter in the factory map, handing it the privacy object first so its SDK
     * starts with those settings. Success feeds initChannelAds; failure is ignored here. The catch
     * wraps the whole loop, so an exception ends the loop and is only logged.
     */
    private void initAllSdks(final Activity activity) {
        try {
            for (final Map.Entry<String, AdapterAdvertBase> entry : AdapterFactory.getInstance().getAdapters().entrySet()) {
                if (entry.getValue() != null) {
                    if (privacy != null) {
                        entry.getValue().setPrivacy(privacy, activity);
                    }
                    entry.getValue().initSdk(activity, new Yodo1AdInitializeCallback() {
                        @Override
                        public void onInitializeSuccess(String adCode) {
                            // The adapter comes from the captured map entry, while the code is the
                            // one the SDK reports back.
                            AdvertHelper.this.initChannelAds(activity, entry.getValue(), adCode);
                        }

                        @Override
                        public void onInitializeFailed(int errorCode, int adErrorCode, String message, String adCode) {

                        }
                    });
                }
            }
        } catch (Exception e) {
            YLog.v("[Yodo1AdvertHelper] initializeAllSdks exception");
        }
    }

    /**
     * Initializes each ad type the network appears in; a code listed for several types gets
     * several type inits, each with its own callback. Matching uses the lower-cased code.
     */
    private void initChannelAds(final Activity activity, final AdapterAdvertBase adapter, String adCode) {
        if (interstitialCodes.contains(adCode.toLowerCase())) {
            AnalyticsManager.noOpTrack("InterstitialAdInitChannel", adCode, "");
            // Interstitial init success requests the first load at once and records success;
            // failure is reported with both error codes and recorded as a failed init.
            adapter.initInterstitialAd(activity, new Yodo1AdInitializeCallback() {
                @Override
                public void onInitializeSuccess(String adCode) {
                    loadInterstitialAd(adapter, activity, adCode);
                    AnalyticsManager.trackAdInit(adCode, AdType.Interstitial, AnalyticsManager.AdResult.SUCCESS);
                }

                @Override
                public void onInitializeFailed(int errorCode, int adErrorCode, String message, String adCode) {
                    ReportErrorHelper.getInstance().reportError(activity, adCode, errorCode, adErrorCode, message, AdType.Interstitial);
                    AnalyticsManager.trackAdInit(adCode, AdType.Interstitial, AnalyticsManager.AdResult.FAIL);

                }
            });
        }
        if (videoCodes.contains(adCode.toLowerCase())) {
            AnalyticsManager.noOpTrack("VideoAdInitChannel", adCode, "");
            // Video init success requests the first load, which loadVideoAd may still skip when
            // offline or off Wi-Fi.
            adapter.initVideoAd(activity, new Yodo1AdInitializeCallback() {
                @Override
                public void onInitializeSuccess(String adCode) {
                    loadVideoAd(adapter, activity, adCode);
                    AnalyticsManager.trackAdInit(adCode, AdType.Video, AnalyticsManager.AdResult.SUCCESS);
                }

                @Override
                public void onInitializeFailed(int errorCode, int adErrorCode, String message, String adCode) {
                    ReportErrorHelper.getInstance().reportError(activity, adCode, errorCode, adErrorCode, message, AdType.Video);
                    AnalyticsManager.trackAdInit(adCode, AdType.Video, AnalyticsManager.AdResult.FAIL);

                }
            });
        }
        if (nativeCodes.contains(adCode.toLowerCase())) {
            AnalyticsManager.noOpTrack("NativeAdInitChannel", adCode, "");
            // Native init success requests a reload but records no init analytics, unlike the
            // other types.
            adapter.initNativeAd(activity, new Yodo1AdInitializeCallback() {
                @Override
                public void onInitializeSuccess(String adCode) {
                    reloadNativeAdvert(adapter, activity, adCode);
                }

                @Override
                public void onInitializeFailed(int errorCode, int adErrorCode, String message, String adCode) {
                    ReportErrorHelper.getInstance().reportError(activity, adCode, errorCode, adErrorCode, message, AdType.Native);
                }
            });
        }
        if (bannerCodes.contains(adCode.toLowerCase())) {
            AnalyticsManager.noOpTrack("BannerAdInitChannel", adCode, "");
            // Banner init success only records analytics; no load is requested from here, and
            // showBannerAdByChannel later requires hasLoadBanner to be true before showing.
            adapter.initBannerAd(activity, new Yodo1AdInitializeCallback() {
                @Override
                public void onInitializeSuccess(String adCode) {
                    AnalyticsManager.trackAdInit(adCode, AdType.Banner, AnalyticsManager.AdResult.SUCCESS);
                }

                @Override
                public void onInitializeFailed(int errorCode, int adErrorCode, String message, String adCode) {
                    ReportErrorHelper.getInstance().reportError(activity, adCode, errorCode, adErrorCode, message, AdType.Banner);
                    AnalyticsManager.trackAdInit(adCode, AdType.Banner, AnalyticsManager.AdResult.FAIL);
                }
            });
        }
    }

    /**
     * Returns true when the running package differs from the bundle id in config; the value
     * "default" turns the check off. Example: config "default" gives false for any package, while
     * any other value must equal the running package name exactly.
     */
    private boolean checkPackageMismatch(Activity activity) {
        String curPkgName = SysUtils.getPackageName(activity);
        String pkgName = AdSettings.getBundleId();
        if (TextUtils.equals("default", pkgName)) {
            return false;
        }
        return !TextUtils.equals(curPkgName, pkgName);
    }

    /**
     * False when no adapter exists for the code, otherwise the adapter's own banner-loaded flag.
     */
    private boolean isBannerLoaded(String adCode) {
        AdapterAdvertBase adapter = AdapterFactory.getInstance().getAdapters().get(adCode);
        if (null != adapter) {
            return adapter.hasLoadBanner();
        } else {
            return false;
        }
    }

    /**
     * Error code 11 on a missing adapter lets showSplashAd move to the next code; otherwise
     * SplashShowTask runs on the UI thread with the caller's callback.
     */
    private void showSplashAdByChannel(final Activity activity, String adCode, final Yodo1AdCallback callback) {
        YLog.d("[Yodo1AdvertHelper] showSplashAdByChannel call ...");
        final AdapterAdvertBase adapter = AdapterFactory.getInstance().getAdapters().get(adCode);
        if (null == adapter) {
            printLog("[Yodo1AdvertHelper] Try to show [", adCode, "] splash ad failed, the network adapter is not exist.");
            callback.onAdError(11, "the network adapter is not exist", adCode);
            return;
        }

        activity.runOnUiThread(new SplashShowTask(this, adapter, activity, callback));

    }

    /**
     * Builds the splash order from config and persisted counters: drops codes without adapters,
     * applies the first-launch delay, then puts networks below their share ahead of the others.
     * Results are appended to splashCodes.
     */
    @SuppressWarnings("unchecked")
    private void initSplashAdList(Context context) {
        if (!AdSettings.isAdvertTypeEnabled(Yodo1OnlineConfigAgent.AdvertType.Platform_SplashAd)) {
            YLog.d("[Yodo1AdvertHelper] Init splash ad failed, the switch is trun off.");
            return;
        }
        List<AdsConfigEntity> splashAdEntries = Yodo1OnlineConfigAgent.getAdsControl(Yodo1OnlineConfigAgent.AdvertType.Platform_SplashAd);
        for (int i = splashAdEntries.size() - 1; i >= 0; i--) {
            String adCode = splashAdEntries.get(i).getAdvertCode();
            AdapterAdvertBase adapter = AdapterFactory.getInstance().getAdapters().get(adCode);
            if (null == adapter) {
                splashAdEntries.remove(i);
            }
        }

        // With no usable entry, splashCodes stays as it was and showSplashAd reports the no-list
        // error if it is empty.
        if (splashAdEntries.size() == 0) {
            YLog.d("[Yodo1AdvertHelper] Init splash ad failed, SplashAdControl is empty.");
            return;
        }

        // The launch counter is incremented and saved before the comparison, so each call counts
        // as one launch even when it returns early. Example: with config value 3, the first two
        // calls store 1 and 2 and return; the third stores 3, 3 > 3 is false, and the list is
        // built.
        int firstTimes = Yodo1SharedPreferences.getInt(context, "Platform_SplashAdShowFirstTimes") + 1;
        int showFirstTimes = Integer.parseInt(Yodo1OnlineConfig.getInstance().getConfigParam("Platform_SplashAdShowFirstTimes", "1"));

        Yodo1SharedPreferences.put(context, "Platform_SplashAdShowFirstTimes", firstTimes);
        if (showFirstTimes > firstTimes) {
            YLog.d("[Yodo1AdvertHelper] 第" + showFirstTimes + "次启动开始展示开屏广告");
            return;
        }

        ArrayList<String> splashCodesCanShow = new ArrayList<>();
        ArrayList<String> splashCodesCantShow = new ArrayList<>();
        // Total splash shows across launches, written by showSplashAd's callback and used as the
        // divisor in the share test below.
        splashShowCount = Yodo1SharedPreferences.getInt(context, "Platform_SplashAdShowAllTimes");

        // ratioSum is the sum of all splash ratios. Each ratio here must parse as an integer, not a
        // float.
        int ratioSum = 0;
        for (int i = 0; i < splashAdEntries.size(); i++) {
            ratioSum += Integer.parseInt(splashAdEntries.get(i).getRatio());
        }
        // Networks still below their configured share go first
        for (int i = 0; i < splashAdEntries.size(); i++) {
            // With no recorded shows, every network is eligible in config order. Example: ratios 1
            // and 3 give ratioSum 4. After 8 total shows, A with 3 shows has 0.375, not below 0.25,
            // so A goes last. B with 5 shows has 0.625, below 0.75, so B goes first.
            if (splashShowCount == 0 || ((float) Yodo1SharedPreferences.getInt(context, splashAdEntries.get(i).getAdvertCode().toLowerCase())) / splashShowCount < ((float) Integer.parseInt(splashAdEntries.get(i).getRatio())) / ratioSum) {
                splashCodesCanShow.add(splashAdEntries.get(i).getAdvertCode());
            } else {
                splashCodesCantShow.add(splashAdEntries.get(i).getAdvertCode());
            }
        }
        // Eligible codes first, the rest after, each group keeping config order.
        splashCodes.addAll(splashCodesCanShow);
        splashCodes.addAll(splashCodesCantShow);
        YLog.d("[Yodo1AdvertHelper] The Splash ads list: " + splashCodes.toString());
    }

    /**
     * Public entry for building the splash list; it has to run before showSplashAd, or the list is
     * empty.
     */
    public void initSplash(Context context) {
        initSplashAdList(context);
    }

    public void setRewardGameController(AdStateListener adStateListener) {
        this.rewardGameController = adStateListener;
    }

    public void setPrivacy(Yodo1Privacy providePrivacy) {
        this.privacy = providePrivacy;
    }

    /**
     * The flag is forwarded to analytics as its CCPA setting.
     */
    public void setAnalyticsEnabled(boolean analyticsEnabled) {
        AnalyticsManager.trackSetCCPA(analyticsEnabled);
    }

    /**
     * True only when both the config switch and RewardGameHelper report reward games as enabled.
     */
    public boolean isRewardGameAvailable() {
        return AdSettings.isRewardGameEnabled() && RewardGameHelper.getInstance().isEnabled();
    }

    /**
     * Returns false with the no-list error when initSplash built nothing; true only means the
     * first attempt started, with every later result going to splashCallback.
     */
    public boolean showSplashAd(final Activity activity, final SplashCallback splashCallback) {
        YLog.d("[Yodo1AdvertHelper] showSplashAd call ...");

        if (splashCodes.size() == 0) {
            YLog.v("[Yodo1AdvertHelper] Show splash ads is failed, ad list is empty.");
            splashCallback.onSplashShowFailed(AdErrorCode.ADVERT_ERROR_NO_ADLIST);
            return false;
        }
        String adCode = splashCodes.get(0);
        YLog.d("[Yodo1AdvertHelper] showSplashAdByChannel: " + adCode);
        showSplashAdByChannel(activity, adCode, new Yodo1AdCallback() {
            // Index of the code being tried; it persists across retries because this same callback
            // object is passed down the chain.
            private int adIndex = 0;

            @Override
            public void onEvent(int eventCode, String adCode) {
                // Adapter events: 0 closed, 2 clicked, 4 or 6 shown; any other code is ignored.
                switch (eventCode) {
                    case 0:
                        splashCallback.onSplashClosed();
                        break;

                    case 2:
                        splashCallback.onSplashClicked();
                        break;

                    case 4:
                    case 6:
                        printLog("[Yodo1AdvertHelper] Show [", adCode, "] Splash ad successfully");
                        splashCallback.onSplashShow();
                        // A show increments the per-network counter, keyed by lower-cased code,
                        // and writes splashShowCount plus one as the total; both feed the order
                        // that initSplashAdList builds on the next launch.
                        int showCount = Yodo1SharedPreferences.getInt(activity, adCode.toLowerCase());
                        Yodo1SharedPreferences.put(activity, adCode.toLowerCase(), showCount + 1);
                        Yodo1SharedPreferences.put(activity, "Platform_SplashAdShowAllTimes", getSplashShowCount() + 1);
                        break;
                }

            }

            @Override
            public void onAdError(int errorCode, String errorMsg, String adCode) {

                ReportErrorHelper.getInstance().reportError(activity, adCode, errorCode, 0, errorMsg, AdType.Splash);

                // Walks forward through splashCodes; after the last code fails, failure goes to
                // the caller once. Example: with three codes, two errors move to indexes 1 and 2,
                // and the third error reports failure.
                if (adIndex < getSplashCodes().size() - 1) {
                    adIndex++;
                    String nextCode = getSplashCodes().get(adIndex);
                    YLog.d("[Yodo1AdvertHelper] Show [" + adCode + "] Splash ad failed, will try to play [" + nextCode + "] interstitial ad.");
                    showSplashAdByChannel(activity, nextCode, this);
                } else {
                    YLog.d("[Yodo1AdvertHelper] Show all Splash ads failed...");
                    splashCallback.onSplashShowFailed(AdErrorCode.ADVERT_ERROR_LOADED_FAILED);
                }
            }
        });

        return true;
    }

    /**
     * Shows one banner network after checking adapter, init state and cached ad; each failure is
     * reported as error 0 so the caller moves on. On the adapter's shown event it counts the show,
     * tells the caller 6 at once, then 4 after interval millis to ask for rotation.
     */
    private void showBannerAdByChannel(final Activity activity, final String adCode, final long interval, final Yodo1AdCallback callback) {
        YLog.d("[Yodo1AdvertHelper] showBannerAdByChannel call ..." + adCode);
        AnalyticsManager.noOpTrack("BannerAdShowChannel", adCode, "");

        final AdapterAdvertBase adapter = AdapterFactory.getInstance().getAdapters().get(adCode);
        if (null == adapter) {
            printLog("[Yodo1AdvertHelper] Try to show [", adCode, "] banner ad failed, the network adapter is not exist.");
            AnalyticsManager.noOpTrack("BannerAdShowChannel", adCode, "fail");
            callback.onAdError(0, "the network adapter is not exist", adCode);
            return;
        }
        if (!adapter.isBannerInitialized()) {
            callback.onAdError(0, "The banner ad initialization is not complete", adCode);
            return;
        }
        boolean isLoaded = isBannerLoaded(adCode);
        if (!isLoaded) {
            printLog("[Yodo1AdvertHelper] Try to show [", adCode, "] banner ad failed, no cached ads.");
            AnalyticsManager.noOpTrack("BannerAdShowChannel", adCode, "fail");
            callback.onAdError(0, "no cached banner ads", adCode);
            return;
        }
        // The adapter's showBanner runs on the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter.showBanner(activity, new Yodo1AdCallback() {
                    @Override
                    public void onEvent(int eventCode, String adCode) {
                        YLog.d("[Yodo1AdvertHelper] onEvent, event code: " + eventCode + ", ad code: " + adCode);

                        // Adapter events 0 and 2 pass through unchanged; the adapter's 4 becomes
                        // the caller's 6 plus a delayed 4; any other adapter event is dropped.
                        switch (eventCode) {
                            case 0:
                                callback.onEvent(0, adCode);
                                break;

                            case 2:
                                AnalyticsManager.noOpTrack("BannerAdShowChannel", adCode, "click");
                                callback.onEvent(2, adCode);
                                break;

                            case 4:
                                // Counting the show here re-sorts bannerCodes, so the caller's
                                // next index reads from the new order.
                                AdvertHelper.this.onAdShown(AdType.Banner, adCode);
                                AnalyticsManager.noOpTrack("BannerAdShowChannel", adCode, "success");
                                callback.onEvent(6, adCode);
                                YLog.d("[Yodo1AdvertHelper] showBannerAdByChannel 切换时间 = " + interval);
                                // After the interval, report 4 so the caller rotates to the next banner
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The delayed 4 reaches the caller, which decides whether
                                        // to rotate; the Handler posts to the looper of the thread
                                        // that created it.
                                        callback.onEvent(4, adCode);
                                    }
                                }, interval);
                                break;

                        }
                    }

                    @Override
                    public void onAdError(int errorCode, String errorMsg, String adCode) {
                        YLog.d("[Yodo1AdvertHelper] Show [" + adCode + "] banner ad failed, ErrorCode: " + errorCode + ", ErrorMessage: " + errorMsg);
                        AnalyticsManager.noOpTrack("BannerAdShowChannel", adCode, "fail");
                        // Adapter errors are normalized to code 0 with the adapter's message.
                        callback.onAdError(0, errorMsg, adCode);
                    }
                });

            }
        });

    }


    /**
     * Interstitial show for one code with three preconditions, each reported as error 11 so the
     * caller tries the next code.
     */
    private void showInterstitialAdByChannel(final Activity activity, final String adCode, final Yodo1AdCallback callback) {
        YLog.d("[Yodo1AdvertHelper] showInterstitialAdByChannel call ... advertCode:" + adCode);
        final AdapterAdvertBase adapter = AdapterFactory.getInstance().getAdapters().get(adCode);
        if (null == adapter) {
            YLog.v("[Yodo1AdvertHelper] Try to show [" + adCode + "] interstitial ad failed, the network adapter is not exist.");
            callback.onAdError(11, "the network adapter is not exist", adCode);

        } else if (!adapter.isInterInitialized()) {
            YLog.v("[Yodo1AdvertHelper] Try to show [" + adCode + "] interstitial ad failed, tThe interstitial ad initialization is not complete.");
            callback.onAdError(11, "The interstitial ad initialization is not complete", adCode);

        } else if (!adapter.interstitialAdvertIsLoaded(activity)) {
            YLog.v("[Yodo1AdvertHelper] Try to show [" + adCode + "] interstitial ad failed, The interstitial ad has not been cached.");
            callback.onAdError(11, "The interstitial ad has not been cached", adCode);
        } else {
            try {
                AnalyticsManager.noOpTrack("InterstitialAdShowChannel", adCode, "");
                // Errors from the adapter are passed on and a fresh load is requested at once so
                // the network can have an ad ready next time.
                adapter.showIntersititalAdvert(activity, new Yodo1AdCallback() {
                    public void onAdError(int errorCode, String errorMsg, String adCode) {
                        YLog.d("[Yodo1AdvertHelper] showInterstitialAdByChannel onAdError, [" + adCode + "] interstitial ad failed, ErrorCode: " + errorCode + ", ErrorMessage: " + errorMsg);
                        callback.onAdError(errorCode, errorMsg, adCode);
                        AnalyticsManager.noOpTrack("InterstitialAdShowResultChannel", adCode, "fail");
                        AdvertHelper.this.loadInterstitialAd(adapter, activity, adCode);
                    }

                    public void onEvent(int eventCode, String adCode) {
                        YLog.d("[Yodo1AdvertHelper] showInterstitialAdByChannel onEvent, event code: " + eventCode + ", ad code: " + adCode);
                        // The caller sees every event first; the close event is what counts the
                        // show and triggers a reload, so a show counts only once it closes.
                        callback.onEvent(eventCode, adCode);

                        switch (eventCode) {
                            case 0:
                                printLog("[Yodo1AdvertHelper] Show [", adCode, "] interstitial ad successfully, will preloading it again");
                                AnalyticsManager.noOpTrack("InterstitialAdShowResultChannel", adCode, "close");
                                AdvertHelper.this.onAdShown(AdType.Interstitial, adCode);
                                AdvertHelper.this.loadInterstitialAd(adapter, activity, adCode);
                                break;
                            case 2:
                                AnalyticsManager.noOpTrack("InterstitialAdShowResultChannel", adCode, "click");
                                break;
                        }
                    }
                });
            } catch (Exception e) {
                // An exception from the adapter's show call becomes error 11, which moves the
                // caller to the next code.
                callback.onAdError(11, "try catch", adCode);
            }
        }
    }

    /**
     * Same three checks as the interstitial path, each reported as error 11; the show itself runs
     * in ChannelVideoShowTask on the UI thread.
     */
    void showVideoAdByChannel(final Activity activity, final String adCode, final Yodo1AdCallback callback) {
        YLog.d("[Yodo1AdvertHelper] showVideoAdByChannel call ...");

        final AdapterAdvertBase adapter = AdapterFactory.getInstance().getAdapters().get(adCode);
        if (null == adapter) {
            printLog("[Yodo1AdvertHelper] Try to show [", adCode, "] rewarded video ad failed, the network adapter is not exist.");
            callback.onAdError(11, "the network adapter is not exist", adCode);

        } else if (!adapter.isVideoInitialized()) {
            callback.onAdError(11, "The video ad initialization is not complete", adCode);

        } else if (!adapter.videoAdvertIsLoaded(activity)) {
            callback.onAdError(11, "The video ad has not been cached", adCode);

        } else {
            activity.runOnUiThread(new ChannelVideoShowTask(this, adCode, adapter, activity, callback));

        }
    }

    public boolean showVideoAd(final Activity activity, VideoCallback videoCallback) {
        YLog.d("[Yodo1AdvertHelper] showVideoAd call ...");
        // Shows video for the "default" placement.
        return showVideoAdByPlacement(activity, "default", videoCallback);
    }

    /**
     * Checks run in order placement, network, list, interval; the first that fails reports its
     * error and returns false. true means the first code was tried, not that an ad showed.
     */
    public boolean showNativeAd(final Activity activity, String placementId, float x, float y, float width, float height, final NativeCallback callback) {
        AnalyticsManager.noOpTrack("NativeAdShow", "", "");

        if (!AdSettings.isPlacementEnabled(Yodo1OnlineConfigAgent.AdvertType.Platform_NativeAd, placementId)) {
            AnalyticsManager.noOpTrack("InterstitialAdShow", "", "fail");
            callback.onNativeShowFailed(AdErrorCode.ADVERT_ERROR_INVALID_PLACEMENT);
            return false;
        }
        if (!Yodo1NetWorkUtils.isNetworkConnected(activity)) {
            YLog.v("[Yodo1AdvertHelper] Show native ad failed, the network is unavailable.");
            AnalyticsManager.noOpTrack("NativeAdShow", "", "fail");
            callback.onNativeShowFailed(AdErrorCode.ADVERT_ERROR_NETWORK);
            return false;
        }
        if (nativeCodes.size() == 0) {
            YLog.v("[Yodo1AdvertHelper] Show native ad failed, native ad list is null.");
            AnalyticsManager.noOpTrack("NativeAdShow", "", "fail");
            callback.onNativeShowFailed(AdErrorCode.ADVERT_ERROR_NO_ADLIST);
            return false;

        }
        long nativeInterval = AdSettings.getNativeInterval();
        long currentTimeMillis = System.currentTimeMillis();
        // Example: with a 30000 ms interval and the last native display at time T, a call at T +
        // 10000 fails with the interval error, while one at T + 30000 proceeds. lastNativeShowTime
        // starts at 0, so the first call is measured from the epoch.
        if (currentTimeMillis - lastNativeShowTime < nativeInterval) {
            YLog.v("Show native ad failed, ad interval not completed.");
            AnalyticsManager.noOpTrack("NativeAdShow", "", "fail");
            callback.onNativeShowFailed(AdErrorCode.ADVERT_ERROR_MISS_INTERVAL);
            return false;
        }

        String nativeCode = nativeCodes.get(0);
        YLog.d("[Yodo1AdvertHelper] The native ads list: " + nativeCodes.toString() + ", first ad code: " + nativeCode);

        showNativeAdByChannel(activity, nativeCode, x, y, width, height, new Yodo1AdCallback() {
            // Index into nativeCodes of the code being tried, kept across retries because this
            // callback is passed down the chain.
            private int adIndex = 0;

            public void onEvent(int eventCode, String nativeCode) {
                YLog.d("showNativeAd onEvent, event code: " + eventCode + ", advert code: " + nativeCode);
                switch (eventCode) {
                    case 0:
                        callback.onNativeClosed();
                        AnalyticsManager.noOpTrack("NativeAdShow", "", "close");
                        break;
                    case 2:
                        callback.onNativeClicked();
                        AnalyticsManager.noOpTrack("NativeAdShow", "", "click");
                        break;
                    case 4:
                        // Only the display event sets the timestamp, so failed attempts do not
                        // start the interval.
                        AdvertHelper.this.lastNativeShowTime = System.currentTimeMillis();
                        callback.onNativeShow();
                        printLog("[Yodo1AdvertHelper] Display [", nativeCode, "] native(原生广告) ad successfully");
                        break;
                }
            }

            public void onAdError(int errorCode, String errorMsg, String nativeCode) {
                // Fallback is by index into the live nativeCodes list; when no code is left,
                // failure goes to the caller once.
                if (adIndex < AdvertHelper.this.getNativeCodes().size() - 1) {
                    adIndex++;
                    String nextCode = AdvertHelper.this.getNativeCodes().get(adIndex);
                    printLog("[Yodo1AdvertHelper] Show [", nativeCode, "] native(原生广告) ad failed, will try to play [", nextCode, "] native ad.");
                    AdvertHelper.this.showNativeAdByChannel(activity, nextCode, x, y, width, height, this);
                    return;
                }
                YLog.i("[Yodo1AdvertHelper] No cached native ads successfully");
                AnalyticsManager.noOpTrack("NativeAdShowChannel", "", "fail");
                if (null != callback) {
                    callback.onNativeShowFailed(AdErrorCode.ADVERT_ERROR_LOADED_FAILED);
                }
            }
        });

        return true;
    }

    /**
     * Returns started, which turns true only when the first code was handed to
     * showInterstitialAdByChannel; each earlier branch reports its error and returns false.
     */
    public boolean showInterstitialAd(final Activity activity, String placementId, InterstitialCallback interstitialCallback) {
        boolean started = false;
        YLog.d("[Yodo1AdvertHelper] showInterstitialAd call ... placementId: "+placementId);
        AnalyticsManager.noOpTrack("InterstitialAdShow", "", "");

        if (!AdSettings.isPlacementEnabled(Yodo1OnlineConfigAgent.AdvertType.Platform_InterstitialAd, placementId)) {
            AnalyticsManager.noOpTrack("InterstitialAdShow", "", "fail");
            interstitialCallback.onInterstitialShowFailed(AdErrorCode.ADVERT_ERROR_INVALID_PLACEMENT);
        } else if (!Yodo1NetWorkUtils.isNetworkConnected(activity)) {
            YLog.v("[Yodo1AdvertHelper] Show interstitial ad failed, the network is unavailable.");
            AnalyticsManager.noOpTrack("InterstitialAdShow", "", "fail");
            interstitialCallback.onInterstitialShowFailed(AdErrorCode.ADVERT_ERROR_NETWORK);
        } else if (interstitialCodes.size() == 0) {
            YLog.v("[Yodo1AdvertHelper] Show interstitial ad failed, ad list is empty");
            AnalyticsManager.noOpTrack("InterstitialAdShow", "", "fail");
            interstitialCallback.onInterstitialShowFailed(AdErrorCode.ADVERT_ERROR_NO_ADLIST);
        } else {
            long interstitialInterval = AdSettings.getInterstitialInterval();
            long currentTimeMillis = System.currentTimeMillis();
            // Example: with a 60000 ms interval and the last display at T, a call at T + 59999
            // fails with the interval error; lastInterstitialShowTime can also be set from outside
            // through its setter.
            if (currentTimeMillis - lastInterstitialShowTime < interstitialInterval) {
                YLog.v("[Yodo1AdvertHelper] Show interstitial ad failed, ad interval not completed.");
                AnalyticsManager.noOpTrack("InterstitialAdShow", "", "fail");
                interstitialCallback.onInterstitialShowFailed(AdErrorCode.ADVERT_ERROR_MISS_INTERVAL);
            } else {
                String interstitialCode = interstitialCodes.get(0);
                YLog.d("[Yodo1AdvertHelper] The interstitial ads list: " + interstitialCodes.toString() + ", first ad code: " + interstitialCode);
                // One params object is shared by every impression action of this call, across all
                // fallback attempts.
                final JSONObject impressionParams = new JSONObject();
                showInterstitialAdByChannel(activity, interstitialCode, new Yodo1AdCallback() {
                    private int adIndex = 0;

                    public void onEvent(int eventCode, String adCode) {
                        YLog.d("[Yodo1AdvertHelper] showInterstitialAd onEvent, event code: " + eventCode + ", advert code: " + adCode);
                        int actionCode;
                        // Event codes map to analytics action codes 0 close, 2 click, 4 show and 5
                        // as is; any other code returns before tracking.
                        switch (eventCode) {
                            case 0://广告关闭
                                interstitialCallback.onInterstitialClosed();
                                AnalyticsManager.noOpTrack("InterstitialAdShow", "", "close");
                                AdEventUtils.reportAdEvent(activity, "Ad_Monetized", adCode, "close", "interstitial");
                                actionCode = 0;
                                break;
                            case 2://点击
                                interstitialCallback.onInterstitialClicked();
                                actionCode = 2;
                                break;
                            case 4://显示
                                printLog("[Yodo1AdvertHelper] Display [", adCode, "] interstitial ad successfully");
                                // The interval is timed from the display event, not from the call.
                                AdvertHelper.this.lastInterstitialShowTime = System.currentTimeMillis();
                                interstitialCallback.onInterstitialShowSucceeded();
                                actionCode = 4;
                                break;
                            case 5:
                                actionCode = 5;
                                break;
                            default:
                                return;
                        }

                        //Analytics track
                        AnalyticsManager.appendImpressionAction(adCode, AdType.Interstitial,//Ad Type
                                actionCode, // Action type
                                placementId,    // placement id
                                impressionParams);
                    }
                    public void onAdError(int errorCode, String errorMsg, String adCode) {
                       YLog.d("[Yodo1AdvertHelper] showInterstitialAd onEvent, error code: " + errorCode+",errorMsg:"+errorMsg + ", advert code: " + adCode);

                        //Analytics track
                        AnalyticsManager.appendImpressionAction(adCode, AdType.Interstitial,//Ad Type
                                -1, // Action type
                                placementId,    // placement id
                                impressionParams);
                        // Each error is tracked as action -1 before moving on to the next code in
                        // the live list; after the last code the failure is reported once.
                        if (adIndex < AdvertHelper.this.getInterstitialCodes().size() - 1) {
                            YLog.i("[Yodo1AdvertHelper] onAdError,播放下一顺位的广告");
                            adIndex++;
                            String interstitialCode = AdvertHelper.this.getInterstitialCodes().get(adIndex);
                            YLog.d("[Yodo1AdvertHelper] Show [" + adCode + "] interstitial ad failed,will try to play [" + interstitialCode + "] interstitial ad.");
                            showInterstitialAdByChannel(activity, interstitialCode, this);
                            return;
                        }
                        YLog.i("[Yodo1AdvertHelper] onAdError,callback onInterstitialShowFailed.");
                        AnalyticsManager.noOpTrack("InterstitialAdShow", "", "fail");
                        if (null != interstitialCallback) {
                            interstitialCallback.onInterstitialShowFailed(AdErrorCode.ADVERT_ERROR_LOADED_FAILED);
                        }

                    }
                });
                started = true;
            }
        }
        return started;
    }

    /**
     * Same check order as showNativeAd but with no interval; the first video code goes with a
     * VideoCallbackWrapper that carries the placement and activity.
     */
    public boolean showVideoAdByPlacement(final Activity activity, String placementId, final VideoCallback videoCallback) {

        AnalyticsManager.noOpTrack("VideoAdShow", "", "");

        if (!AdSettings.isPlacementEnabled(Yodo1OnlineConfigAgent.AdvertType.Platform_VideoAd, placementId)) {
            AnalyticsManager.noOpTrack("InterstitialAdShow", "", "fail");
            videoCallback.onVideoShowFailed(AdErrorCode.ADVERT_ERROR_INVALID_PLACEMENT);
            return false;
        }
        if (!Yodo1NetWorkUtils.isNetworkConnected(activity)) {
            YLog.v("[Yodo1AdvertHelper] Show rewarded video ad failed, the network is unavailable.");
            AnalyticsManager.noOpTrack("VideoAdShow", "", "fail");
            videoCallback.onVideoShowFailed(AdErrorCode.ADVERT_ERROR_NETWORK);
            return false;
        }
        if (videoCodes.size() == 0) {
            YLog.v("[Yodo1AdvertHelper] Show rewarded video ad failed, ads list is empty.");
            AnalyticsManager.noOpTrack("VideoAdShow", "", "fail");
            videoCallback.onVideoShowFailed(AdErrorCode.ADVERT_ERROR_NO_ADLIST);
            return false;
        }
        String video = videoCodes.get(0);
        YLog.d("[Yodo1AdvertHelper] The rewarded video ads list: " + videoCodes.toString() + ", first ad code: " + video);
        showVideoAdByChannel(activity, video, new VideoCallbackWrapper(this, videoCallback, placementId, activity));
        return true;
    }

    /**
     * Starts a banner rotation for a placement. The round counter is bumped and the hidden flag
     * cleared before the network check, so even a failed call stops an older rotation, whose round
     * no longer matches.
     */
    public void showBannerAdByPlacement(final Activity activity, final String placementId, final BannerCallback bannerCallback) {
        if (!AdSettings.isPlacementEnabled(Yodo1OnlineConfigAgent.AdvertType.Platform_BannerAd, placementId)) {
            AnalyticsManager.noOpTrack("InterstitialAdShow", "", "fail");
            bannerCallback.onBannerShowFailed(AdErrorCode.ADVERT_ERROR_INVALID_PLACEMENT);
            return;
        }
        YLog.d("[Yodo1AdvertHelper] showBannerAd call ...");
        // Any banner already on screen is hidden before the new rotation starts.
        hideBanners(activity);
        AnalyticsManager.noOpTrack("BannerAdShow", "", "");
        this.bannerHidden = false;
        final int round = ++this.bannerRound;
        if (!Yodo1NetWorkUtils.isNetworkConnected(activity)) {
            YLog.v("[Yodo1AdvertHelper] Show banner ad failed, the network is unavailable.");
            AnalyticsManager.noOpTrack("BannerAdShow", "", "fail");
            bannerCallback.onBannerShowFailed(AdErrorCode.ADVERT_ERROR_NETWORK);
            return;
        }
        if (this.bannerCodes.size() == 0) {
            YLog.v("[Yodo1AdvertHelper] Show banner ad failed, ad list is empty.");
            AnalyticsManager.noOpTrack("BannerAdShow", "", "fail");
            bannerCallback.onBannerShowFailed(AdErrorCode.ADVERT_ERROR_NO_ADLIST);
            return;
        }
        final long bannerInterval = AdSettings.getBannerInterval();
        String bannerCode = this.bannerCodes.get(0);
        YLog.d("[Yodo1AdvertHelper] The banner ads list: " + this.bannerCodes.toString() + ", first ad code: " + bannerCode);
        showBannerAdByChannel(activity, bannerCode, bannerInterval, new Yodo1AdCallback() {
            // Index into bannerCodes of the banner now shown; it advances on each rotation step
            // and each error.
            private int adIndex = 0;
            // Set on the 6 event and read only by logging.
            private long showTime = 0;
            // Set when a rotation step happens, meaning some banner was shown and its interval
            // elapsed; it lets onAdError restart from the top instead of failing.
            private boolean hasShownOnce = false;
            private JSONObject impressionParams = new JSONObject();

            public void onEvent(int eventCode, String adCode) {
                YLog.d("[Yodo1AdvertHelper] ShowBanner onEvent, event code: " + eventCode + ", ad code: " + adCode);
                switch (eventCode) {
                    case 0:
                        bannerCallback.onBannerClosed();
                        // Closing hides every banner network's view and is tracked as action 0.
                        AdvertHelper.this.hideBanners(activity);
                        AnalyticsManager.appendImpressionAction(adCode, AdType.Banner, 0, placementId, impressionParams);
                        break;
                    case 2:
                        bannerCallback.onBannerClicked();
                        AnalyticsManager.appendImpressionAction(adCode, AdType.Banner, 2, placementId, impressionParams);
                        break;
                    case 4:
                        // Display interval elapsed: rotate to the next banner in the list,
                        // unless the banner was hidden or a later show started its own rotation
                        if (AdvertHelper.this.isHidden() || round != AdvertHelper.this.bannerRound) {
                            YLog.d("[Yodo1AdvertHelper] Banner广告隐藏或者关闭  中止循环");
                            return;
                        }
                        // One code left, or none once every network reached its cap
                        if (AdvertHelper.this.getBannerCodes().size() <= 1) {
                            YLog.d("[Yodo1AdvertHelper] Banner列表唯一  中止循环");
                            return;
                        }
                        hasShownOnce = true;
                        YLog.d("[Yodo1AdvertHelper] Time2 == " + System.currentTimeMillis() + "   " + adCode);
                        YLog.d("[Yodo1AdvertHelper] Time3 == " + (System.currentTimeMillis() - showTime) + "   " + adCode);
                        YLog.d("[Yodo1AdvertHelper] Banner正常播放  advertCode == " + adCode);
                        String nextCode;
                        // Example: codes [A, B, C] with adIndex 2 after C's interval wraps to 0
                        // and shows A again; with adIndex 0 it moves to B.
                        if (adIndex < AdvertHelper.this.getBannerCodes().size() - 1) {
                            adIndex++;
                            nextCode = AdvertHelper.this.getBannerCodes().get(adIndex);
                            YLog.d("[Yodo1AdvertHelper] [" + adCode + "] banner ad has been shown, will try to play [" + nextCode + "] banner ad.");
                        } else {
                            adIndex = 0;
                            nextCode = AdvertHelper.this.getBannerCodes().get(adIndex);
                            YLog.d("[Yodo1AdvertHelper] All banner ads are played finish, in one loop, the ad code: " + nextCode);
                        }
                        // The current banner is hidden before the next one shows so only one
                        // banner is visible.
                        AdvertHelper.this.hideBanners(activity);
                        AdvertHelper.this.showBannerAdByChannel(activity, nextCode, bannerInterval, this);
                        AnalyticsManager.appendImpressionAction(adCode, AdType.Banner, 4, placementId, impressionParams);
                        break;
                    case 5:
                        AnalyticsManager.appendImpressionAction(adCode, AdType.Banner, 5, placementId, impressionParams);
                        break;
                    case 6:
                        printLog("[Yodo1AdvertHelper] Show [", adCode, "] banner ad successfully");
                        AnalyticsManager.noOpTrack("BannerAdShow", "", "success");
                        showTime = System.currentTimeMillis();
                        YLog.d("[Yodo1AdvertHelper] Time1 == " + showTime + "   " + adCode);
                        bannerCallback.onBannerShow();
                        break;
                }
            }

            public void onAdError(int errorCode, String errorMsg, String adCode) {
                AnalyticsManager.appendImpressionAction(adCode, AdType.Banner, -1, placementId, impressionParams);
                ReportErrorHelper.getInstance().reportError(activity, adCode, errorCode, 0, errorMsg, AdType.Banner);
                String nextCode;
                // Errors walk forward; at the end, a rotation that never completed a step reports
                // failure, while one that did resets hasShownOnce and restarts at index 0. Example
                // with [A, B]: A shows and rotates, B errors, restart at A; if A then errors and B
                // errors, failure is reported.
                if (adIndex < AdvertHelper.this.getBannerCodes().size() - 1) {
                    adIndex++;
                    nextCode = AdvertHelper.this.getBannerCodes().get(adIndex);
                    YLog.d("[Yodo1AdvertHelper] Show [" + adCode + "] banner ad failed, will try to play [" + nextCode + "] banner ad.");
                } else {
                    YLog.d("[Yodo1AdvertHelper] Show all banner ads failed...");
                    if (!hasShownOnce) {
                        AnalyticsManager.noOpTrack("BannerAdShow", "", "fail");
                        bannerCallback.onBannerShowFailed(AdErrorCode.ADVERT_ERROR_LOADED_FAILED);
                        return;
                    }
                    hasShownOnce = false;
                    adIndex = 0;
                    nextCode = AdvertHelper.this.getBannerCodes().get(adIndex);
                    AdvertHelper.this.hideBanners(activity);
                    YLog.d("[Yodo1AdvertHelper] Will try to play [" + nextCode + "] banner ad.");
                }
                AdvertHelper.this.showBannerAdByChannel(activity, nextCode, bannerInterval, this);
            }
        });
    }

    /**
     * Sets alignment on each banner network whose banner is initialized, on the UI thread; missing
     * adapters are only logged and uninitialized ones are skipped.
     */
    public void applyBannerAlign(final Activity activity, final int align) {
        YLog.d("[Yodo1AdvertHelper] setBannerAlign call ...");
        for (int i = 0; i < this.bannerCodes.size(); i++) {
            String bannerCode = this.bannerCodes.get(i);
            final AdapterAdvertBase adapter = AdapterFactory.getInstance().getAdapters().get(bannerCode);
            if (adapter == null) {
                printLog("[Yodo1AdvertHelper] Try to set [", bannerCode, "] banner ad align failed, the network adapter is not exist.");
            } else if (adapter.isBannerInitialized()) {
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        adapter.setBannerAlign(activity, align);
                    }
                });
            }
        }
    }

    /**
     * Asks every native network with an adapter to remove its ad view.
     */
    public void removeNativeAds(Activity activity) {
        for (int i = 0; i < this.nativeCodes.size(); i++) {
            String nativeCode = this.nativeCodes.get(i);
            AdapterAdvertBase adapter = AdapterFactory.getInstance().getAdapters().get(nativeCode);
            if (adapter != null) {
                adapter.removeNativeAdvert(activity);
            }
        }
    }

    public void showBannerAdDefault(Activity activity, final BannerCallback bannerCallback) {
        showBannerAdByPlacement(activity, "default", bannerCallback);
    }

    public void setAnalyticsDebug(boolean analyticsDebug) {
        AnalyticsManager.trackSetCOPPA(analyticsDebug);
    }

    public void setAnalyticsTracking(boolean tracking) {
        AnalyticsManager.trackSetGDPR(tracking);
    }

    /**
     * True at the first code whose adapter exists, is initialized and has a loaded banner; the
     * loop stops there.
     */
    public boolean hasCachedBannerAd(Activity activity) {
        boolean isLoaded = false;
        if (this.bannerCodes.size() == 0) {
            YLog.v("[Yodo1AdvertHelper] No cached banner ads, ad list is empty.");
            return false;
        }
        for (int i = 0; i < this.bannerCodes.size(); i++) {
            String bannerCode = this.bannerCodes.get(i);
            AdapterAdvertBase adapter = AdapterFactory.getInstance().getAdapters().get(bannerCode);
            if (adapter == null) {
                YLog.d("[Yodo1AdvertHelper] Try to load [" + bannerCode + "] banner ad failed, the network adapter is not exist.");
            } else if (!adapter.isBannerInitialized()) {
                YLog.d("[Yodo1AdvertHelper] [" + bannerCode + "] banner ad not been initialized");
            } else if (!adapter.hasLoadBanner()) {
                YLog.d("[Yodo1AdvertHelper] [" + bannerCode + "] banner ad not been cached");
            } else {
                printLog("[Yodo1AdvertHelper] [", bannerCode, "] banner ad has been loaded");
                isLoaded = true;
                break;
            }
        }
        return isLoaded;
    }

    /**
     * Hides every banner network without touching bannerHidden, which is why the rotation uses it
     * between steps.
     */
    public void hideBanners(Activity activity) {
        YLog.d("[Yodo1AdvertHelper] hideBanner call ...");
        for (int i = 0; i < this.bannerCodes.size(); i++) {
            String bannerCode = this.bannerCodes.get(i);
            AdapterAdvertBase adapter = AdapterFactory.getInstance().getAdapters().get(bannerCode);
            if (adapter != null) {
                adapter.hideBanner(activity);
            }
        }
    }

    /**
     * Sets bannerHidden before hiding, so a pending rotation step stops instead of showing the
     * next banner.
     */
    public void hideBannerAdManually(Activity activity) {
        this.bannerHidden = true;
        hideBanners(activity);
    }

    /**
     * Returns true at the first code with a loaded interstitial; codes before it that are
     * initialized but empty get a reload request, codes after it are not checked, and
     * uninitialized adapters are skipped.
     */
    public boolean preloadInterstitialAds(Activity activity) {
        if (this.interstitialCodes.size() == 0) {
            YLog.v("[Yodo1AdvertHelper] No cached interstitial ads, ad list is empty.");
            return false;
        }
        for (int i = 0; i < this.interstitialCodes.size(); i++) {
            String interstitialCode = this.interstitialCodes.get(i);
            AdapterAdvertBase adapter = AdapterFactory.getInstance().getAdapters().get(interstitialCode);
            if (adapter == null) {
                printLog("[Yodo1AdvertHelper] Try to load [", interstitialCode, "] interstitial ad failed, the network adapter is not exist.");
            } else if (adapter.isInterInitialized()) {
                if (adapter.interstitialAdvertIsLoaded(activity)) {
                    printLog("[Yodo1AdvertHelper] [", interstitialCode, "] interstitial ad has been loaded");
                    return true;
                }
                printLog("[Yodo1AdvertHelper] [", interstitialCode, "] interstitial ad preloading failed, will reload it again.");
                loadInterstitialAd(adapter, activity, interstitialCode);
            }
        }
        return false;
    }

    /**
     * Unlike preloadInterstitialAds it visits every code, requests reloads for each unloaded one,
     * and returns true if any code had an ad; no init check is made here.
     */
    public boolean preloadNativeAds(Activity activity) {
        boolean isLoaded = false;
        if (this.nativeCodes.size() == 0) {
            YLog.v("[Yodo1AdvertHelper] No cached native ads, ad list is empty.");
            return false;
        }
        for (int i = 0; i < this.nativeCodes.size(); i++) {
            String nativeCode = this.nativeCodes.get(i);
            AdapterAdvertBase adapter = AdapterFactory.getInstance().getAdapters().get(nativeCode);
            if (adapter != null) {
                if (adapter.nativeAdvertIsLoaded(activity)) {
                    printLog("[Yodo1AdvertHelper] [", nativeCode, "] native(原生广告) ad has been loaded, don't need to reload it again.");
                    isLoaded = true;
                } else {
                    printLog("[Yodo1AdvertHelper] [", nativeCode, "] native(原生广告) ad preloading failed, will reload it again.");
                    reloadNativeAdvert(adapter, activity, nativeCode);
                }
            }
        }
        return isLoaded;
    }

    /**
     * Removes the banner view of every banner network that has an adapter.
     */
    public void removeBanners(Activity activity) {
        YLog.d("[Yodo1AdvertHelper] removeBannerAd call ...");
        for (int i = 0; i < this.bannerCodes.size(); i++) {
            String bannerCode = this.bannerCodes.get(i);
            AdapterAdvertBase adapter = AdapterFactory.getInstance().getAdapters().get(bannerCode);
            if (adapter != null) {
                adapter.removeBanner(activity);
            }
        }
    }

    /**
     * Sets bannerHidden so a pending rotation step stops, then removes every banner.
     */
    public void removeBannerAdManually(Activity activity) {
        this.bannerHidden = true;
        removeBanners(activity);
    }

    /**
     * Same walk as preloadInterstitialAds for video, after a network check: true at the first
     * loaded code, with reload requests for earlier initialized but empty ones.
     */
    public boolean isVideoAdLoaded(Activity activity) {
        YLog.d("[Yodo1AdvertHelper] videoAdIsLoaded call ...");
        if (!Yodo1NetWorkUtils.isNetworkConnected(activity)) {
            YLog.v("[Yodo1AdvertHelper] No cached rewarded video ads, the network is unavailable.");
            return false;
        } else if (this.videoCodes.size() == 0) {
            YLog.v("[Yodo1AdvertHelper] No cached rewarded video ads, ad list is empty.");
            return false;
        } else {
            for (int i = 0; i < this.videoCodes.size(); i++) {
                String advertCode = this.videoCodes.get(i);
                YLog.d("[Yodo1AdvertHelper] adverts_video advertCode :  " + advertCode);
                AdapterAdvertBase adapter = AdapterFactory.getInstance().getAdapters().get(advertCode);
                if (adapter == null) {
                    printLog("[Yodo1AdvertHelper] Try to load [", advertCode, "] rewarded video ad failed, the network adapter is not exist.");
                } else if (adapter.isVideoInitialized()) {
                    if (adapter.videoAdvertIsLoaded(activity)) {
                        printLog("[Yodo1AdvertHelper] [", advertCode, "] rewarded video ad has been loaded");
                        return true;
                    }
                    printLog("[Yodo1AdvertHelper] [", advertCode, "] rewarded video ad preloading failed, will reload it again.");
                    loadVideoAd(adapter, activity, advertCode);
                }
            }
            return false;
        }
    }

    /**
     * Getters return the live lists, not copies; show callbacks read size and index through them
     * on every retry, so they see any re-sort.
     */
    public ArrayList<String> getInterstitialCodes() {
        return this.interstitialCodes;
    }

    public ArrayList<String> getVideoCodes() {
        return this.videoCodes;
    }

    public ArrayList<String> getBannerCodes() {
        return this.bannerCodes;
    }

    public ArrayList<String> getNativeCodes() {
        return this.nativeCodes;
    }

    public ArrayList<String> getSplashCodes() {
        return this.splashCodes;
    }

    /**
     * Total read from preferences in initSplash; showSplashAd writes this value plus one after a
     * show.
     */
    public int getSplashShowCount() {
        return this.splashShowCount;
    }

    public Yodo1Privacy getPrivacy() {
        return privacy;
    }

    public boolean isHidden() {
        return this.bannerHidden;
    }

    public AdStateListener getRewardGameController() {
        return rewardGameController;
    }

    /**
     * Stores the timestamp and returns the value passed in.
     */
    public long setLastInterstitialShowTime(long lastInterstitialShowTime) {
        this.lastInterstitialShowTime = lastInterstitialShowTime;
        return lastInterstitialShowTime;
    }


    /**
     * Eager holder: the instance is created when this class initializes.
     */
    public static class InstanceHolder {
        public static AdvertHelper INSTANCE = new AdvertHelper();

        public static AdvertHelper getInstance() {
            return INSTANCE;
        }
    }

    /**
     * One network's entry in a play list. maxShowTimes -1 means no cap. percentage is its target
     * share of counted shows for the type, -1 for none, and 0 puts it at the front. playedTimes
     * counts its shows in this session.
     */
    public class AdvertBean {
        public String advertCode;
        public int maxShowTimes;
        public float percentage;
        public int playedTimes = 0;

    }

    /**
     * Counts one show for a type, adds it to the matching bean, and re-sorts that type's list.
     * Types without a play list, such as splash, return before anything is counted.
     */
    void onAdShown(AdType advertType, String adCode) {
        YLog.d("[Yodo1AdvertHelper] showEnd call ...");
        // The code is lower-cased to match bean codes, which the config entries give in lower case.
        adCode = adCode.toLowerCase();

        ArrayList<AdvertBean> adAdvertList;
        ArrayList<String> adsList;
        int adShowCount;

        // Interstitial and video skip beans with empty codes; banner and native compare directly.
        if (advertType == AdType.Interstitial) {
            interstitialShowCount++;
            YLog.d("[Yodo1AdvertHelper] Interstitial总共播放了" + interstitialShowCount + "次");
            for (int i = 0; i < interstitialAdverts.size(); i++) {
                if (TextUtils.isEmpty(interstitialAdverts.get(i).advertCode)) {
                    continue;
                }
                if (interstitialAdverts.get(i).advertCode.equals(adCode)) {
                    interstitialAdverts.get(i).playedTimes += 1;
                    YLog.d("[Yodo1AdvertHelper] " + "当前[" + adCode + "]播放了" + interstitialAdverts.get(i).playedTimes + "次");
                }
            }
            adAdvertList = interstitialAdverts;
            adsList = interstitialCodes;
            adShowCount = interstitialShowCount;
        } else if (advertType == AdType.Video) {
            videoShowCount++;
            YLog.d("[Yodo1AdvertHelper] Video总共播放了" + videoShowCount + "次");
            for (int i = 0; i < videoAdverts.size(); i++) {
                if (TextUtils.isEmpty(videoAdverts.get(i).advertCode)) {
                    continue;
                }
                if (videoAdverts.get(i).advertCode.equals(adCode)) {
                    videoAdverts.get(i).playedTimes += 1;
                    YLog.d("[Yodo1AdvertHelper] " + "当前[" + adCode + "]播放了" + videoAdverts.get(i).playedTimes + "次");
                }
            }
            adAdvertList = videoAdverts;
            adsList = videoCodes;
            adShowCount = videoShowCount;
        } else if (advertType == AdType.Banner) {
            bannerShowCount++;
            YLog.d("[Yodo1AdvertHelper] Banner总共播放了" + bannerShowCount + "次");
            for (int i = 0; i < bannerAdverts.size(); i++) {
                if (bannerAdverts.get(i).advertCode.equals(adCode)) {
                    bannerAdverts.get(i).playedTimes += 1;
                    YLog.d("[Yodo1AdvertHelper] " + "当前[" + adCode + "]播放了" + bannerAdverts.get(i).playedTimes + "次");
                }
            }
            adAdvertList = bannerAdverts;
            adsList = bannerCodes;
            adShowCount = bannerShowCount;
        } else if (advertType == AdType.Native) {
            nativeShowCount++;
            YLog.d("[Yodo1AdvertHelper] Native总共播放了" + nativeShowCount + "次");
            for (int i = 0; i < nativeAdverts.size(); i++) {
                if (nativeAdverts.get(i).advertCode.equals(adCode)) {
                    nativeAdverts.get(i).playedTimes += 1;
                    YLog.d("[Yodo1AdvertHelper] " + "当前[" + adCode + "]播放了" + nativeAdverts.get(i).playedTimes + "次");
                }
            }
            adAdvertList = nativeAdverts;
            adsList = nativeCodes;
            adShowCount = nativeShowCount;
        } else {
            return;
        }

        // Every branch reaches this call with the type's own lists and its new total.
        sortAdvertList(adAdvertList, adsList, adShowCount);
    }

    /**
     * Concatenates the pieces in order and logs the result at debug level.
     */
    static void printLog(String... pieces) {
        StringBuilder builder = new StringBuilder();
        for (String piece : pieces) {
            builder.append(piece);
        }
        YLog.d(builder.toString());
    }

}
