/*
 * Covers each end-to-end job of the mediation SDK as the app reaches it: config fetch and adapter
 * registration, interstitial, banner, rewarded video, native, splash, the reward-game web page,
 * error upload, analytics forwarding, the test-mode debug panel and privacy handoff. Most tests
 * call init with CONFIG or an extension of it. They then steer TestNetwork adapters through flags
 * such as failShow, noFill and interLoaded, and fire the adapter's follow-up events through
 * shown.onEvent. Results are read back from each adapter's call log, the Recorder events, shared
 * preferences and the bodies the local server received.
 */
package com.drateno.advert.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.drateno.advert.adapter.kit.Yodo1VPActivity;
import com.drateno.advert.adapter.kit.Yodo1VideoAds;
import com.drateno.advert.factory.AdapterFactory;
import com.drateno.advert.open.Yodo1Advert;
import com.drateno.advert.rewardgame.RewardGameHelper;
import com.drateno.analytics.helper.AnalyticsHelper;
import com.drateno.android.dmp.AdapterAnalyzeBase;
import com.drateno.android.dmp.Yodo1AnalyticsAdapterFactory;
import com.drateno.nohttp.NoHttp;
import com.drateno.sdk.kit.MD5EncodeUtil;
import com.drateno.sdk.kit.Yodo1Privacy;
import com.drateno.sdk.kit.Yodo1SharedPreferences;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import localserver.LocalServer;

/** One test per job of the mediation SDK, through Yodo1Advert / AdvertHelper as the app calls them. */
public class MediationJobsTest extends DratenoTestBase {

    /**
     * Interstitial and video list net_a then net_b with equal ratios and no cap (-1), banner does
     * the same with a 1000 ms rotation interval, native lists only net_b, and error reporting is
     * on; section switches each format on with placement default.
     */
    static final String CONFIG = section("Platform_InterstitialAd", 0, "net_a", "1", "-1", "net_b", "1", "-1") + ","
            + section("Platform_VideoAd", 0, "net_a", "1", "-1", "net_b", "1", "-1") + ","
            + section("Platform_BannerAd", 1000, "net_a", "1", "-1", "net_b", "1", "-1") + ","
            + section("Platform_NativeAd", 0, "net_b", "1", "-1") + ",'report_error':true";

    /**
     * JUnit makes a new test instance per test method, so each test starts with an empty event
     * list.
     */
    final Recorder app = new Recorder();

    @Test
    public void initFetchesConfigRegistersAdaptersAndLoadsEachFormat() {
        // missing_net appears only in the splash section and has no adapter behind it, so it is
        // registered with a null entry; registration order follows the config after the built-in
        // network.
        AdvertHelper helper = init(CONFIG + ",'Platform_SplashAd':{'switch':true,'networks':[{'advertCode':'missing_net','ratio':'1'}]}");

        assertEquals(1, server.hits(CONFIG_PATH).size());
        assertEquals(Arrays.asList("drateno", "net_a", "net_b", "missing_net"),
                new ArrayList<>(AdapterFactory.getInstance().getAdapters().keySet()));
        assertEquals(null, AdapterFactory.getInstance().getAdapters().get("missing_net"));
        assertEquals(Arrays.asList("net_a", "net_b"), helper.interstitialCodes);
        assertEquals(Arrays.asList("net_b"), helper.nativeCodes);
        // Each adapter is initialised and then loaded once for every format that lists it; net_a
        // gets no loadNative because the native section lists only net_b, and banners are checked
        // through bannerInit rather than a load call.
        assertEquals(Arrays.asList("initSdk", "loadInterstitial", "loadVideo"), network("net_a").calls);
        assertEquals(Arrays.asList("initSdk", "loadInterstitial", "loadVideo", "loadNative"), network("net_b").calls);
        assertTrue(network("net_b").bannerInit);
    }

    @Test
    public void interstitialFallsBackReportsEventsAndReloadsOnClose() {
        init(CONFIG);
        assertTrue(Yodo1Advert.interstitialIsReady(activity));
        // net_a refuses to show, so the show falls through to net_b, next in the list.
        network("net_a").failShow = true;

        Yodo1Advert.showInterstitial(activity, app);
        // Events fired on net_b's listener reach the app callback; these two produce the clicked
        // and closed entries.
        network("net_b").shown.onEvent(2, "net_b");
        network("net_b").shown.onEvent(0, "net_b");

        assertEquals(Arrays.asList("shown", "clicked", "closed"), app.events);
        // Each network has two loads, one at init and one after this show cycle: the failed net_a
        // reloads as well as the closing net_b.
        assertEquals(2, count(network("net_a").calls, "loadInterstitial"));
        assertEquals(2, count(network("net_b").calls, "loadInterstitial"));
        // net_a still fails, so net_b shows again and its loaded flag drops, which shows that a
        // null app callback does not stop the show.
        Yodo1Advert.showInterstitial(activity, null);
        assertFalse(network("net_b").interLoaded);
    }

    @Test
    public void bannerAlignsShowsRotatesOnTheIntervalHidesAndRemoves() {
        AdvertHelper helper = init(CONFIG);
        // The alignment value is passed on unchanged, and it reaches the adapter as "align 34"
        // only once the main looper runs the posted call.
        Yodo1Advert.setBannerAlign(activity, 34);
        idle();
        assertTrue(network("net_a").calls.contains("align 34"));
        assertTrue(Yodo1Advert.bannerIsReady(activity));

        Yodo1Advert.showBanner(activity, app);
        idle();
        assertEquals(Arrays.asList("shown"), app.events);
        // Shows are summed over both networks because rotation may move between them; 1000 ms of
        // fake time at the configured interval adds exactly one.
        int shows = shows();
        idleFor(1000);
        assertEquals(shows + 1, shows());

        // Hiding stops the rotation timer, so another 1000 ms adds no showBanner.
        Yodo1Advert.hideBanner(activity);
        assertTrue(network("net_b").calls.contains("hideBanner"));
        idleFor(1000);
        assertEquals(shows + 1, shows());
        // Removal is checked on net_a, so it reaches a network whether or not it is the one
        // currently showing.
        helper.removeBannerAd(activity);
        assertTrue(network("net_a").calls.contains("removeBanner"));
    }

    /**
     * Total banner shows across both networks.
     */
    private int shows() {
        return count(network("net_a").calls, "showBanner") + count(network("net_b").calls, "showBanner");
    }

    @Test
    public void rewardedVideoFallsBackRewardsOnCompleteAndReloadsTheVideo() {
        init(CONFIG);
        network("net_a").failShow = true;

        Yodo1Advert.showVideo(activity, app);
        idle();
        network("net_b").shown.onEvent(5, "net_b");
        network("net_b").shown.onEvent(0, "net_b");
        // Advancing 500 ms of fake time lets delayed work after the close run before the counts
        // are read.
        idleFor(500);

        // "closed true" records that the close reported the video as finished, after the
        // completion event fired just before it.
        assertEquals(Arrays.asList("shown", "closed true"), app.events);
        assertEquals(2, count(network("net_a").calls, "loadVideo"));
        assertEquals(2, count(network("net_b").calls, "loadVideo"));
        // The video close reloads only the video; net_b's native load count stays at its one load
        // from init.
        assertEquals(1, count(network("net_b").calls, "loadNative"));
    }

    @Test
    public void nativeShowsClosesReloadsAndIsRemoved() {
        AdvertHelper helper = init(CONFIG);
        // Preloading must report success before the show.
        assertTrue(helper.preloadNativeAds(activity));

        // Placement default is the only one section configures, so the show is accepted.
        assertTrue(helper.showNativeAd(activity, "default", 0, 0, 320, 50, app));
        idle();
        network("net_b").shown.onEvent(0, "net_b");
        helper.removeNativeAds(activity);

        assertEquals(Arrays.asList("shown", "closed"), app.events);
        // Closing reloads native (a second loadNative) while video loads stay at one;
        // removeNativeAds reaches the adapter as removeNative.
        assertEquals(2, count(network("net_b").calls, "loadNative"));
        assertEquals(1, count(network("net_b").calls, "loadVideo"));
        assertTrue(network("net_b").calls.contains("removeNative"));
    }

    @Test
    public void splashFallsBackAndStoresTheShowCounts() {
        // Splash lists net_a with ratio 1 and net_b with ratio 3; initSplash must build the splash
        // list before showSplashAd.
        AdvertHelper helper = init(CONFIG + ",'Platform_SplashAd':{'switch':true,'networks':["
                + "{'advertCode':'net_a','ratio':'1'},{'advertCode':'net_b','ratio':'3'}]}");
        helper.initSplash(activity);
        network("net_a").failShow = true;

        assertTrue(helper.showSplashAd(activity, app));
        idle();

        assertEquals(Arrays.asList("shown"), app.events);
        // Show counts are kept in shared preferences, per network under its code and in total
        // under the splash total key; net_a failed, so only net_b and the total read 1.
        assertEquals(1, Yodo1SharedPreferences.getInt(activity, "net_b"));
        assertEquals(1, Yodo1SharedPreferences.getInt(activity, "Platform_SplashAdShowAllTimes"));
    }

    @Test
    public void rewardGameOpensThePageStartsAVideoAndCollectsTheReward() throws Exception {
        // The collect route echoes the reward_collect_id found in the posted body, so the app
        // callback shows which id the SDK sent: a body containing "reward_collect_id":"r1" gets
        // {"granted":"r1"}, and a body without the key is echoed unchanged.
        server.route("/rewardgame/collect", hit -> LocalServer.Reply.text(200, "application/json",
                "{\"granted\":\"" + hit.body.replaceAll(".*\"reward_collect_id\":\"([^\"]*)\".*", "$1") + "\"}"));
        // The reward game needs the feature flag, the activity switch, a key (k1, used in the sign
        // below) and both page and collect URLs.
        AdvertHelper helper = init(CONFIG + ",'reward_game':true,'RewardGameActivitySwitch':'true','RewardGameKey':'k1',"
                + "'RewardGameUrl':'https://rewardgame.example/rewardgame/index.html',"
                + "'RewardGameCollectUrl':'https://rewardgame.example/rewardgame/collect'");
        assertTrue(helper.isRewardGameAvailable());

        helper.showRewardGame(activity, app);
        // The game opens in a dialog whose window holds a WebView loaded with the configured page.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        WebView page = find(dialog.getWindow().getDecorView(), WebView.class);
        assertEquals("https://rewardgame.example/rewardgame/index.html", shadowOf(page).getLastLoadedUrl());
        // The page calls into the SDK through the object registered under androidHandler.
        RewardGameHelper.JsBridge bridge = (RewardGameHelper.JsBridge) shadowOf(page).getJavascriptInterface("androidHandler");
        WebViewClient client = shadowOf(page).getWebViewClient();
        // A link away from the game is overridden: the WebView stays on the game page and the link
        // is opened in another activity through an intent with that URL.
        assertTrue(client.shouldOverrideUrlLoading(page, "https://elsewhere.example/page"));
        assertEquals("https://rewardgame.example/rewardgame/index.html", shadowOf(page).getLastLoadedUrl());
        assertEquals("https://elsewhere.example/page", shadowOf(activity).getNextStartedActivity().getDataString());
        // A failed subresource outside the main frame must not reach the app, so the event list
        // stays empty.
        client.onReceivedError(page, new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse("https://rewardgame.example/rewardgame/logo.png"); }
            public boolean isForMainFrame() { return false; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return new HashMap<>(); }
        }, null);
        assertTrue(app.events.isEmpty());

        // adStart answers synchronously with state 0 and starts a video, which net_a, first in the
        // video list, shows.
        assertEquals("{\"state\":0}", bridge.adStart("{}"));
        idle();
        network("net_a").shown.onEvent(5, "net_a");
        network("net_a").shown.onEvent(0, "net_a");
        idleFor(500);
        // Once the video closes, the result goes back to the page by evaluating an adEndResult
        // call carrying state 0.
        assertTrue(shadowOf(page).getLastEvaluatedJavascript().startsWith("javascript:adEndResult("));
        assertTrue(shadowOf(page).getLastEvaluatedJavascript().contains("\"state\":0"));

        bridge.gameEnd("{\"activity_id\":\"a1\",\"reward_collect_id\":\"r1\"}");
        // gameEnd sends the collect request off the main thread, so the test waits for the reward
        // callback.
        await(() -> !app.events.isEmpty());
        assertEquals(Arrays.asList("rewarded {\"granted\":\"r1\"}"), app.events);
        JSONObject sent = new JSONObject(server.hits("/rewardgame/collect").get(0).body);
        assertEquals("a1", sent.getString("activity_id"));
        // The sign is the MD5 of app key, device id, collect id, timestamp and reward-game key
        // joined in that order; the test rebuilds it from the fields actually sent.
        assertEquals(MD5EncodeUtil.MD5Encode(APP_KEY + sent.getString("device_id") + "r1" + sent.getLong("timestamp") + "k1"),
                sent.getString("sign"));
    }

    @Test
    public void errorReportIsCachedThenUploadedAtTheNextStart() throws Exception {
        server.route("/hades/feedback", hit -> LocalServer.Reply.text(200, "application/json", "{\"code\":0}"));
        init(CONFIG);
        network("net_a").failShow = true;
        // net_a fails to show and reports no fill, which records an error that is written to
        // shared preferences.
        network("net_a").noFill = true;
        Yodo1Advert.showInterstitial(activity, app);
        await(() -> Yodo1SharedPreferences.getString(activity, "Yodo1ReportErrorMessage") != null);

        // A new helper plus initSDK stands for the next app start; that start uploads the cached
        // errors and, on success, clears the preference to an empty string.
        AdvertHelper.InstanceHolder.INSTANCE = new AdvertHelper();
        Yodo1Advert.initSDK(activity, APP_KEY);
        await(() -> "".equals(Yodo1SharedPreferences.getString(activity, "Yodo1ReportErrorMessage")));

        JSONObject report = new JSONObject(server.hits("/hades/feedback").get(0).body);
        // The report is signed with MD5 over "client_ad", its timestamp and a fixed salt, and the
        // test checks it against the fields the server received.
        assertEquals(MD5EncodeUtil.MD5Encode("client_ad" + report.getLong("timestamp") + "SIGN_SALT_PLACEHOLDER"), report.getString("sign"));
        JSONObject data = report.getJSONObject("data");
        assertEquals(APP_KEY, data.getString("game_appkey"));
        JSONObject error = data.getJSONArray("error").getJSONObject(0);
        assertEquals("net_a", error.getString("target"));
        assertEquals("requestInterstitialAD", error.getString("step_id"));
        assertEquals("1003", error.getString("type_id"));
        assertEquals("no fill", error.getString("type_des"));
    }

    @Test
    public void analyticsReachesTheAnalyticsAdaptersWithTheReportFields() {
        final List<String> seen = new ArrayList<>();
        final List<HashMap<String, Object>> params = new ArrayList<>();
        // Dropping the analytics singleton makes init build it anew, with the recorder adapter
        // already registered.
        AnalyticsHelper.instance = null;
        Yodo1AnalyticsAdapterFactory.getInstance().getAdapters().put("recorder", new AdapterAnalyzeBase() {
            @Override
            public void onCreate(android.app.Activity created) {
                seen.add("created");
            }

            @Override
            public void onEvent(android.content.Context context, String eventName, HashMap<String, Object> values) {
                seen.add(eventName);
                params.add(values);
            }
        });
        // The recorder is removed in finally so that the static factory does not keep it for later
        // tests, even if init fails.
        try {
            init(CONFIG + ",'report_fields':[{'key':'abtest','value':'B'}]");
        } finally {
            Yodo1AnalyticsAdapterFactory.getInstance().getAdapters().remove("recorder");
        }

        assertEquals("created", seen.get(0));
        assertEquals("onlineParameter", seen.get(1));
        // The onlineParameter event carries the fetch result, the game key and each report_fields
        // entry as its own parameter (abtest = B).
        assertEquals("success", params.get(0).get("result"));
        assertEquals(APP_KEY, params.get(0).get("gameKey"));
        assertEquals("B", params.get(0).get("abtest"));
        assertTrue(seen.contains("adInit"));
    }

    @Test
    public void debugPanelOffersTheTestNetworkInTestMode() {
        // The popup is static, so it is cleared to let the test see the one created now.
        DebugPanel.popupWindow = null;
        init(section("Platform_InterstitialAd", 0, "net_a", "1", "-1") + ",'test_mode':true,'test_device':true,'region_code':'PA'");
        // With test_mode and test_device set, the interstitial list holds only the SDK's built-in
        // network instead of net_a.
        assertEquals(Arrays.asList("drateno"), AdvertHelper.getInstance().interstitialCodes);
        // The panel's interstitial test plays a video fetched from the server path asserted below,
        // so the test waits until it is ready.
        await(Yodo1VideoAds::isReady);

        // The panel opens from a "Test Mode" button placed in the activity's content view.
        find(activity.findViewById(android.R.id.content), Button.class, "Test Mode").performClick();
        View panel = DebugPanel.popupWindow.getContentView();
        assertTrue(DebugPanel.popupWindow.isShowing());
        assertTrue(find(panel, TextView.class, "AppKey: " + APP_KEY + "\nDeviceId: null") != null);
        find(panel, Button.class, "InterstitialAd").performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        // The interstitial button starts the video player activity.
        assertEquals(Yodo1VPActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(1, server.hits("/media/ad-test-resource/ad-video-portrait.mp4").size());

        // After the first activity finishes, showing the panel on a new activity rebuilds the
        // popup around that activity's context instead of the finished one.
        activity.finish();
        Activity next = Robolectric.buildActivity(Activity.class).setup().get();
        DebugPanel.showDebugPanel(next);
        assertTrue(DebugPanel.popupWindow.isShowing());
        assertSame(next, DebugPanel.popupWindow.getContentView().getContext());
    }

    @Test
    public void privacyReachesEachAdapterBeforeItsInit() {
        Yodo1Privacy privacy = new Yodo1Privacy();
        privacy.setHasUserConsent(true);
        // Privacy is set before init, and each adapter's privacyAtInit holds what it had when
        // initSdk ran.
        AdvertHelper.getInstance().setPrivacy(privacy);

        init(CONFIG);

        assertSame(privacy, network("net_a").privacyAtInit);
        assertSame(privacy, network("net_b").privacyAtInit);
        assertSame(privacy, Yodo1Advert.getPrivacy());
    }

    /**
     * Only exact matches count, so "align 34" never counts as "align".
     */
    static int count(List<String> calls, String call) {
        int n = 0;
        for (String c : calls) {
            n += c.equals(call) ? 1 : 0;
        }
        return n;
    }

    /** The first view of the type in the tree (with the text, when one is given). */
    static <T extends View> T find(View view, Class<T> type, String... text) {
        // When text is given, only its first string is compared, and the view is cast to TextView,
        // so text works only with TextView types; the search is depth-first and returns the first
        // match in pre-order.
        if (type.isInstance(view) && (text.length == 0 || text[0].equals(((TextView) view).getText().toString()))) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        // Returns null when no view in the tree matches.
        return null;
    }
}
