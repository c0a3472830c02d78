/*
 * Runs the mintegral_gp adapter end to end through the mediation helper. The network SDK's base
 * URL points at the local server, so every offer, splash and settings request it makes lands
 * there. Each test builds a config from the networks and splash builders, starts it with init,
 * then drives loads, shows and lifecycle calls. It then checks the Recorder's callback list, the
 * server's hits and the SDK's stored state. In splash tests net_a stands second in the waterfall,
 * so its showSplash calls show when mintegral_gp gave way.
 */
package com.drateno.advert.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.drateno.advert.adapter.AdvertAdaptermintegral_gp;
import com.drateno.advert.factory.AdapterFactory;
import com.drateno.advert.open.Yodo1Advert;
import com.drateno.onlineconfig.Yodo1OnlineConfig;
import com.drateno.sdk.kit.Yodo1Privacy;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import ads.sdk.base.core.db.DatabaseOpenHelper;
import ads.sdk.core.foundation.runtime.state.SdkStateManager;
import ads.sdk.core.foundation.storage.prefs.SdkPreferences;
import app.SdkConfig;
import app.ads.sdk.core.context.SdkContext;
import app.ads.sdk.setting.ConfigManager;
import app.ads.sdk.setting.FrequencyConfig;
import app.base.db.CampaignCache;
import app.base.db.CampaignSaveTask;
import app.base.entity.Campaign;
import localserver.LocalServer;
import splash.SplashController;

/**
 * The network adapter mintegral_gp as the mediation SDK drives it, with the network SDK's ad
 * server played by the local server.
 */
public class MintegralAdapterTest extends DratenoTestBase {

    /**
     * Entry fields in the single-quoted JSON form that all config strings here use. They are
     * spliced into one network object together with ids or unit fields.
     */
    static final String MINTEGRAL = "'advertCode':'mintegral_gp','ratio':'1','maxShowTimes':'-1'";
    /**
     * The app id and key. The missing-ids test leaves them out to see the adapter refuse to start.
     */
    static final String IDS = "'ad_mintegral_gp_appid':'app-m','ad_mintegral_gp_appkey':'key-m'";

    /**
     * Collects the app-facing callbacks as short strings such as "shown", "clicked" or "closed
     * true", in arrival order. Tests compare the whole list, so an extra or reordered callback
     * fails them.
     */
    final Recorder app = new Recorder();

    @Before
    public void pointTheNetworkSdkAtTheServer() {
        // serverBaseUrl is static, so it must be set before init for the SDK's requests to reach
        // the local server.
        SdkConfig.serverBaseUrl = server.url("/");
    }

    /** A format's section with the given network entries (their fields). */
    static String networks(String type, String... entries) {
        // Joining entries with "},{" turns each one into its own object. For example,
        // networks("Platform_VideoAd", "'a':'1'", "'b':'2'") yields a networks array of {'a':'1'}
        // and {'b':'2'}. No outer braces are added, so callers can join sections with commas.
        return "'" + type + "':{'switch':true,'interval':0,'placements':['default'],'networks':[{"
                + String.join("},{", entries) + "}]}";
    }

    /** Splash from mintegral_gp with these fields, then from the test network net_a. */
    static String splash(String fields) {
        // mintegral_gp comes first and net_a second, so net_a is shown only when mintegral_gp
        // fails or is skipped.
        return networks("Platform_SplashAd", MINTEGRAL + "," + fields, "'advertCode':'net_a','ratio':'1'");
    }

    static AdvertAdaptermintegral_gp mintegral() {
        // Fetches the live adapter from the factory's map by its code, so tests can read its load
        // state and call its lifecycle hooks directly.
        return (AdvertAdaptermintegral_gp) AdapterFactory.getInstance().getAdapters().get("mintegral_gp");
    }

    /** The ad server answers every offer and splash request with one campaign. */
    void serveAds() {
        // Both replies carry status 1 and one ad. The splash ad also carries html for its page to
        // render.
        server.route("/offer", hit -> LocalServer.Reply.text(200, "application/json",
                "{\"status\":1,\"data\":{\"ads\":[{\"id\":\"o1\"}]}}"));
        server.route("/ad", hit -> LocalServer.Reply.text(200, "application/json",
                "{\"status\":1,\"data\":{\"ads\":[{\"id\":\"s1\",\"html\":\"<p>splash</p>\"}]}}"));
    }

    int requests(String format) {
        // Counts offer requests for one format by the ad_format parameter that ends the body. For
        // example, a reward video shown once and then reloaded gives 2.
        return (int) server.hits("/offer").stream().filter(hit -> hit.body.endsWith("ad_format=" + format)).count();
    }

    @Test
    public void initHandsTheConfiguredIdsToTheSdkWhoseAdServerFillsTheInterstitial() {
        serveAds();
        init(networks("Platform_InterstitialAd", MINTEGRAL + "," + IDS
                + ",'ad_mintegral_gp_interstitialUnitId':'inter-u','ad_mintegral_gp_interstitialPlacementId':'inter-p'"));

        assertEquals("app-m", SdkContext.getInstance().getAppId());
        assertEquals("key-m", SdkContext.getInstance().getAppKey());
        await(() -> Yodo1Advert.interstitialIsReady(activity));
        // The body starts with app_id, unit_id and placement_id in that order, with values taken
        // from the config keys, so the configured ids reach the ad server.
        assertTrue(server.hits("/offer").get(0).body.startsWith("app_id=app-m&unit_id=inter-u&placement_id=inter-p&"));
    }

    @Test
    public void rewardedVideoShowsRewardsOnCompleteAndClosesThroughTheVideoCallback() {
        serveAds();
        init(networks("Platform_VideoAd", MINTEGRAL + "," + IDS
                + ",'ad_mintegral_gp_rewardUnitId':'reward-u','ad_mintegral_gp_rewardPlacementId':'reward-p'"));
        // Waits on the adapter's own loaded state before showing, so the show does not race the
        // load.
        await(() -> mintegral().videoAdvertIsLoaded(activity));

        Yodo1Advert.showVideo(activity, app);
        idle();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The ad screen is the last child added to the content view, and its text comes from the
        // campaign id o1.
        TextView screen = (TextView) content.getChildAt(content.getChildCount() - 1);
        assertEquals("Ad o1", screen.getText().toString());
        screen.performClick();
        // Five seconds of looper time pass before the check that the screen has detached itself.
        idleFor(5000);
        assertNull(screen.getParent());
        // A further half second lets the close callback reach the Recorder before the list is
        // compared.
        idleFor(500);

        assertEquals(List.of("shown", "clicked", "closed true"), app.events);
        // Closing starts a second reward request, so the count reaches 2.
        await(() -> requests("reward") == 2);
    }

    @Test
    public void splashLoadsShowsCountsDownAndHearsClickPauseResumeAndDismiss() {
        serveAds();
        // Platform_SplashAdShowTime '3' sets a three-second countdown, which the "Skip 3s" label
        // confirms.
        AdvertHelper helper = init(splash(IDS + ",'ad_mintegral_gp_splashUnitId':'splash-job',"
                + "'ad_mintegral_gp_splashPlacementId':'splash-p'") + ",'Platform_SplashAdShowTime':'3'");
        helper.initSplash(activity);

        assertTrue(helper.showSplashAd(activity, app));
        await(() -> app.events.contains("shown"));
        SplashController controller = mintegral().splashHandler.controller;
        String request = server.hits("/ad").get(0).body;
        assertTrue(request, request.contains("&unit_id=splash-job&placement_id=splash-p&"));
        // The request ends with unit_size built from the controller's width and height, for
        // example 1080x1920.
        assertTrue(request, request.endsWith("&unit_size=" + controller.width + "x" + controller.height));
        WebView page = controller.splashWebview;
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertSame(controller.splashView, content.getChildAt(0));
        TextView close = (TextView) controller.splashState.closeView;
        assertEquals("Skip 3s", close.getText().toString());
        // One second of looper time lowers the label from 3s to 2s.
        idleFor(1000);
        assertEquals("Skip 2s", close.getText().toString());
        // Hands the page's navigation to the click URL straight to its web view client, as the web
        // view would. This produces the "clicked" callback.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, server.url("/click"));

        // a paused activity holds the countdown; the page hears the pause and the resume
        mintegral().onPause(activity);
        assertEquals("javascript:window.WindVane.fireEvent('onSystemPause', '');", shadowOf(page).getLastLoadedUrl());
        // Three seconds pass while the activity is paused, and the label stays at 2s, so the
        // countdown halted.
        idleFor(3000);
        assertEquals("Skip 2s", close.getText().toString());
        mintegral().onResume(activity);
        assertEquals("javascript:window.WindVane.fireEvent('onSystemResume', '');", shadowOf(page).getLastLoadedUrl());
        // The two remaining seconds after resume end the countdown, which closes the splash,
        // empties the content view and finishes the activity.
        idleFor(1000);
        idleFor(1000);

        assertEquals(List.of("shown", "clicked", "closed"), app.events);
        assertEquals(0, content.getChildCount());
        assertTrue(activity.isFinishing());
        // onDestroy destroys the splash web view and clears the state's showInfo.
        mintegral().onDestroy(activity);
        assertTrue(controller.splashWebview.isDestroyed);
        assertNull(controller.splashState.showInfo);
    }

    @Test
    public void privacyChoicesAreStoredBeforeTheLoads() throws Exception {
        // Synchronized because the route runs on the server's thread while the test thread reads
        // the list.
        final List<Integer> consentAtLoad = Collections.synchronizedList(new ArrayList<>());
        server.route("/offer", hit -> {
            // Records the consent value held at the moment of each offer request, so the test sees
            // what was stored before the load began.
            consentAtLoad.add(SdkStateManager.getInstance().consent);
            return LocalServer.Reply.text(200, "application/json", "{\"status\":0,\"msg\":\"no fill\"}");
        });
        String config = networks("Platform_InterstitialAd", MINTEGRAL + "," + IDS
                + ",'ad_mintegral_gp_interstitialUnitId':'inter-u','ad_mintegral_gp_interstitialPlacementId':'inter-p'");
        // Two rounds, consent then refusal. resetSdk clears the SDK between rounds, but the list
        // keeps growing, so it holds one entry after the first round and two after the second.
        for (boolean consent : new boolean[]{true, false}) {
            resetSdk();
            Yodo1Privacy privacy = new Yodo1Privacy();
            privacy.setHasUserConsent(consent);
            // do-not-sell is set opposite to consent, so only the last round stores it as true,
            // which the check after the loop reads.
            privacy.setDoNotSell(!consent);
            AdvertHelper.getInstance().setPrivacy(privacy);
            init(config);
            await(() -> consentAtLoad.size() == (consent ? 1 : 2));

            // consent given is 1, refused 2; the authority keys hold 1 or 0
            assertEquals(consent ? 1 : 2, (int) consentAtLoad.get(consentAtLoad.size() - 1));
            SharedPreferences stored = SdkPreferences.getInstance().sharedPreferences;
            for (String key : new String[]{"authority_general_data", "authority_device_id", "authority_serial_id"}) {
                assertEquals(consent ? "1" : "0", stored.getString(key, null));
            }
        }
        // do-not-sell is stored as do-not-track
        assertEquals(1, SdkPreferences.getInstance().sharedPreferences.getInt("authority_dnt", 0));
    }

    @Test
    public void missingIdsFailWithCode5AndTheSplashGivesWayToTheNextNetwork() throws Exception {
        // The interstitial entry has no app id or key, and the splash entry has only a placement
        // id.
        AdvertHelper helper = init(networks("Platform_InterstitialAd", MINTEGRAL
                + ",'ad_mintegral_gp_interstitialUnitId':'inter-u','ad_mintegral_gp_interstitialPlacementId':'inter-p'")
                + "," + splash("'ad_mintegral_gp_splashPlacementId':'splash-p'"));
        helper.initSplash(activity);
        // without app id and key the SDK does not start, so nothing is loaded
        assertFalse(mintegral().isInterInitialized());
        helper.showSplashAd(activity, app);
        // Waits for exactly one cached error report, which names the adapter and the
        // requestSplashAD step.
        await(() -> ReportErrorHelper.cachedErrors.length() == 1);
        JSONObject error = ReportErrorHelper.cachedErrors.getJSONObject(0);
        assertEquals("mintegral_gp", error.getString("target"));
        assertEquals("requestSplashAD", error.getString("step_id"));
        assertEquals("1000", error.getString("type_id"));

        // with them but without the splash unit id the splash fails the same way
        JSONObject entry = Yodo1OnlineConfig.getInstance().getConfig().getJSONObject("Platform_SplashAd")
                .getJSONArray("networks").getJSONObject(0);
        entry.put("ad_mintegral_gp_appid", "app-m").put("ad_mintegral_gp_appkey", "key-m");
        helper.showSplashAd(activity, app);

        // Both shows come from net_a. The two "shown" callbacks match its two showSplash calls,
        // and mintegral_gp never sent an offer request.
        assertEquals(List.of("shown", "shown"), app.events);
        assertEquals(2, Collections.frequency(network("net_a").calls, "showSplash"));
        assertTrue(server.hits("/offer").isEmpty());
    }

    @Test
    public void aSplashWithACountdownOutside2To10OrALoadPastItsTimeoutGivesWayToTheNextNetwork() throws Exception {
        // Holds the /ad reply until the finally block, so the load stays pending past its timeout.
        CountDownLatch answer = new CountDownLatch(1);
        server.route("/ad", hit -> {
            try {
                answer.await();
            } catch (InterruptedException e) {
                throw new java.io.IOException(e);
            }
            return LocalServer.Reply.text(200, "application/json", "{\"status\":0}");
        });
        AdvertHelper helper = init(splash(IDS + ",'ad_mintegral_gp_splashUnitId':'splash-timeout',"
                + "'ad_mintegral_gp_splashPlacementId':'splash-p'"));
        helper.initSplash(activity);
        JSONObject config = Yodo1OnlineConfig.getInstance().getConfig();
        try {
            // 1 and 12 lie outside 2 to 10, so mintegral_gp is passed over without a request and
            // net_a shows each time.
            for (String seconds : new String[]{"1", "12"}) {
                config.put("Platform_SplashAdShowTime", seconds);
                helper.showSplashAd(activity, app);
            }
            assertEquals(2, Collections.frequency(network("net_a").calls, "showSplash"));
            assertTrue(server.hits("/ad").isEmpty());

            // 10 is in range, so the request goes out and hangs on the latch.
            config.put("Platform_SplashAdShowTime", "10");
            helper.showSplashAd(activity, app);
            await(() -> server.hits("/ad").size() == 1);
            // At 4999 ms the load is still waiting, and 1 ms later net_a shows its third splash,
            // so the load gives way at exactly 5000 ms.
            idleFor(4999);
            assertEquals(2, Collections.frequency(network("net_a").calls, "showSplash"));
            idleFor(1);
            assertEquals(3, Collections.frequency(network("net_a").calls, "showSplash"));
            assertEquals(List.of("shown", "shown", "shown"), app.events);
        } finally {
            // Releases the blocked server thread even when an assertion fails.
            answer.countDown();
        }
    }

    @Test
    public void aCachedCampaignIsShownWithoutARequestUntilItIsTooOld() throws Exception {
        serveAds();
        AdvertHelper helper = init(splash(IDS + ",'ad_mintegral_gp_splashUnitId':'splash-cache',"
                + "'ad_mintegral_gp_splashPlacementId':'splash-p'"));
        helper.initSplash(activity);
        FrequencyConfig setting = new FrequencyConfig();
        // Registers one FrequencyConfig under app id and unit id joined by an underscore. Each
        // round below edits that same object.
        ConfigManager.getInstance().unitSettings.put("app-m_splash-cache", setting);

        // cacheFirst 0 takes a campaign younger than cacheSeconds, cacheFirst 1 one of any age; an
        // older one is asked for again, and when that request fails the cached one is shown
        int[][] cases = {{0, 1800, 0}, {1, 0, 0}, {0, 0, 1}, {0, 0, 2}};
        // Rows are cacheFirst, cacheSeconds and the expected total of /ad hits. Round 0 has
        // cacheFirst 0 and 1800 s, so the cache is young enough and there are 0 hits. Round 1 has
        // cacheFirst 1, so any age is accepted and hits stay 0. Round 2 has cacheFirst 0 and 0 s,
        // so the cache is too old and is requested again, giving 1. Round 3 is the same with a
        // no-fill reply, giving 2, yet the cached campaign is still shown.
        for (int i = 0; i < cases.length; i++) {
            // From the fourth round on, the ad server answers no fill.
            if (i == 3) {
                server.route("/ad", hit -> LocalServer.Reply.text(200, "application/json", "{\"status\":0,\"msg\":\"no fill\"}"));
            }
            setting.cacheFirst = cases[i][0];
            setting.cacheSeconds = cases[i][1];
            Campaign cached = Campaign.parse(new JSONObject("{\"id\":\"cached\",\"html\":\"<p>cached</p>\"}"));
            // run() saves the campaign under unit splash-cache on the test thread, so it is stored
            // before the show.
            new CampaignSaveTask(CampaignCache.getInstance(DatabaseOpenHelper.getInstance(activity)),
                    List.of(cached), "splash-cache").run();
            // Ages the campaign beyond the 0-second limit, so cacheSeconds 0 counts it as too old.
            Thread.sleep(5);
            helper.showSplashAd(activity, app);
            // A final copy of the round's show count for the lambda. The await ends when that many
            // "shown" callbacks have arrived.
            int shows = i + 1;
            await(() -> Collections.frequency(app.events, "shown") == shows);
            assertEquals(cases[i][2], server.hits("/ad").size());
        }
        // net_a never shows, so every round was served by mintegral_gp from cache or from the
        // server.
        assertFalse(network("net_a").calls.contains("showSplash"));
    }
}
