/*
 * Covers the rules behind the mediation jobs. These are how ratios and caps order and prune a play
 * list, walking that list on show, the display interval, switch and placement refusals, splash
 * order by launch and share, and falling back to the saved config. The remaining rules are init
 * failing or stopping, banner rotation stopping, and the error cache with its upload. Each test
 * builds its config inline or with section. It then inspects AdvertHelper's lists, the TestNetwork
 * call logs, the Recorder events, or the error array saved in shared preferences, read through
 * saved().
 */
package com.drateno.advert.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.drateno.advert.entity.AdType;
import com.drateno.advert.onlineconfig.Yodo1OnlineConfigAgent;
import com.drateno.advert.open.Yodo1Advert;
import com.drateno.onlineconfig.Yodo1OnlineConfig;
import com.drateno.sdk.kit.Yodo1SharedPreferences;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import localserver.LocalServer;

/** The rules the mediation jobs rest on: play lists, fallback, interval, switches, splash order, config, reports. */
public class MediationRulesTest extends DratenoTestBase {

    final Recorder app = new Recorder();

    @Test
    public void playListFollowsSharesDropsCappedNetworksAndPutsNoShareLast() {
        // Ratios 2, 3 and empty give shares 2/5 = 0.4 and 3/5 = 0.6, the empty ratio becomes -1
        // and goes last, and codes are lowercased (NET_A to net_a); net_b may show twice.
        AdvertHelper helper = init("'Platform_InterstitialAd':{'switch':true,'placements':['default'],'networks':["
                + "{'advertCode':'NET_A','ratio':'2','maxShowTimes':'-1'},{'advertCode':'net_b','ratio':'3','maxShowTimes':'2'},"
                + "{'advertCode':'net_c','ratio':'','maxShowTimes':''}]}");
        assertEquals(0.4f, helper.interstitialAdverts.get(0).percentage, 1e-6);
        assertEquals(0.6f, helper.interstitialAdverts.get(1).percentage, 1e-6);
        assertEquals(-1f, helper.interstitialAdverts.get(2).percentage, 0);
        assertEquals(Arrays.asList("net_a", "net_b", "net_c"), helper.interstitialCodes);

        // Traced: after one net_b show, net_a has 0 of 1 against its 0.4 share and stays first;
        // after one net_a show each has 1 of 2, net_b is under its 0.6 share and moves ahead;
        // net_b's second show reaches maxShowTimes 2 and drops it.
        helper.onAdShown(AdType.Interstitial, "net_b");
        assertEquals(Arrays.asList("net_a", "net_b", "net_c"), helper.interstitialCodes);
        helper.onAdShown(AdType.Interstitial, "net_a");
        assertEquals(Arrays.asList("net_b", "net_a", "net_c"), helper.interstitialCodes);
        helper.onAdShown(AdType.Interstitial, "net_b");
        assertEquals(Arrays.asList("net_a", "net_c"), helper.interstitialCodes);
    }

    @Test
    public void showWalksTheListInOrderAndFailsAfterTheLastNetwork() {
        init(section("Platform_InterstitialAd", 0, "net_a", "1", "-1", "net_b", "1", "-1", "net_c", "1", "-1"));
        // net_a fails, net_b is not loaded and cannot fill, so net_c, last in the list, shows;
        // net_a reloads after its failed show and net_c's ad is used up.
        network("net_a").failShow = true;
        network("net_b").interLoaded = false;
        network("net_b").noFill = true;

        Yodo1Advert.showInterstitial(activity, app);
        assertEquals(Arrays.asList("shown"), app.events);
        assertEquals(2, MediationJobsTest.count(network("net_a").calls, "loadInterstitial"));
        assertFalse(network("net_c").interLoaded);

        // On the second show net_a still fails, net_b is still empty and net_c now fails too, so
        // after the last network the app gets ADVERT_ERROR_LOADED_FAILED.
        network("net_c").interLoaded = true;
        network("net_c").failShow = true;
        Yodo1Advert.showInterstitial(activity, app);
        assertEquals(Arrays.asList("shown", "failed ADVERT_ERROR_LOADED_FAILED"), app.events);
    }

    @Test
    public void intervalCountsFromTheLastDisplay() {
        AdvertHelper helper = init(section("Platform_InterstitialAd", 60000, "net_a", "1", "-1"));

        Yodo1Advert.showInterstitial(activity, app);
        // The show right after the close falls inside the 60000 ms interval and is refused; moving
        // the last show time back 60001 ms lets the third show through, which proves the interval
        // runs from the last display.
        network("net_a").shown.onEvent(0, "net_a");
        Yodo1Advert.showInterstitial(activity, app);
        helper.setLastInterstitialShowTime(System.currentTimeMillis() - 60001);
        Yodo1Advert.showInterstitial(activity, app);

        assertEquals(Arrays.asList("shown", "closed", "failed ADVERT_ERROR_MISS_INTERVAL", "shown"), app.events);
    }

    @Test
    public void switchesAndPlacementsRefuseTheShow() {
        // Interstitial allows only placement menu, video is switched off, and banner has no
        // section at all.
        AdvertHelper helper = init("'Platform_InterstitialAd':{'switch':true,'placements':['menu'],'networks':[{'advertCode':'net_a','ratio':'1'}]},"
                + "'Platform_VideoAd':{'switch':false,'placements':['default'],'networks':[{'advertCode':'net_a','ratio':'1'}]}");

        Yodo1Advert.showInterstitial(activity, app);
        helper.showInterstitialAd(activity, "menu", app);
        Yodo1Advert.showVideo(activity, app);
        Yodo1Advert.showBanner(activity, app);

        // In call order: default placement refused, menu shown, switched-off video finds no ad
        // list, and banner without a section finds no valid placement.
        assertEquals(Arrays.asList("failed ADVERT_ERROR_INVALID_PLACEMENT", "shown",
                "failed ADVERT_ERROR_NO_ADLIST", "failed ADVERT_ERROR_INVALID_PLACEMENT"), app.events);
        // No refused show reached net_a: its log holds only init and the interstitial load, with
        // no video load because video is off.
        assertEquals(Arrays.asList("initSdk", "loadInterstitial"), network("net_a").calls);
    }

    @Test
    public void splashStartsAtTheConfiguredLaunchAndPutsNetworksUnderTheirShareFirst() {
        // Stored counts: 8 splash shows in total, 3 of them from net_a and 5 from net_b.
        Yodo1SharedPreferences.put(activity, "Platform_SplashAdShowAllTimes", 8);
        Yodo1SharedPreferences.put(activity, "net_a", 3);
        Yodo1SharedPreferences.put(activity, "net_b", 5);
        AdvertHelper helper = init("'Platform_SplashAdShowFirstTimes':'2','Platform_SplashAd':{'switch':true,'networks':["
                + "{'advertCode':'net_a','ratio':'1'},{'advertCode':'net_b','ratio':'3'}]}");

        // The first call yields no splash list and the second does, as
        // Platform_SplashAdShowFirstTimes 2 sets; net_b leads because 5/8 = 0.625 is under its 3/4
        // share, while net_a's 3/8 = 0.375 is over its 1/4 share.
        helper.initSplash(activity);
        assertEquals(new ArrayList<String>(), helper.splashCodes);
        helper.initSplash(activity);
        assertEquals(Arrays.asList("net_b", "net_a"), helper.splashCodes);
    }

    @Test
    public void configFallsBackToTheSavedCopyAndMissingKeysReadEmpty() {
        init(section("Platform_VideoAd", 0, "net_a", "1", "-1"));
        // A key absent from the network's section reads as an empty string, not null.
        assertEquals("", Yodo1OnlineConfigAgent.getKeyConfigParam(Yodo1OnlineConfigAgent.AdvertType.Platform_VideoAd, "net_a", "ad_net_a_unit"));
        server.route(CONFIG_PATH, hit -> LocalServer.Reply.text(500, "text/plain", "down"));
        final List<String> answers = new ArrayList<>();

        // With a saved copy, a failed fetch answers code 10 with the saved data, which contains
        // net_a; once the saved copy is cleared, it answers with the HTTP status 500 and empty
        // data.
        Yodo1OnlineConfig.getInstance().getOnlineConfig((code, data) -> answers.add(code + (data.contains("net_a") ? " saved" : "")));
        await(() -> answers.size() == 1);
        Yodo1SharedPreferences.put(activity, "Yodo1OnlineConfig", "");
        Yodo1OnlineConfig.getInstance().getOnlineConfig((code, data) -> answers.add(code + data));
        await(() -> answers.size() == 2);

        assertEquals(Arrays.asList("10 saved", "500"), answers);
    }

    @Test
    public void failedConfigFetchBuildsNoPlayListUntilALaterStartFetchesIt() {
        server.route(CONFIG_PATH, hit -> LocalServer.Reply.text(404, "text/plain", "unknown app"));
        Yodo1Advert.initSDK(activity, APP_KEY);
        // Waiting for the hit and then idling lets the failure handling on the main thread finish
        // before the flags are read.
        await(() -> server.hits(CONFIG_PATH).size() == 1);
        idle();

        assertFalse(AdvertHelper.getInstance().playListsInitialized);
        assertTrue(AdvertHelper.getInstance().interstitialCodes.isEmpty());
        Yodo1Advert.showInterstitial(activity, app);
        // With no play list built, the default placement is unknown, so the show fails as an
        // invalid placement.
        assertEquals(Arrays.asList("failed ADVERT_ERROR_INVALID_PLACEMENT"), app.events);

        // The core-initialized flag drops after the failure and is awaited, so the second init
        // fetches again and builds the list.
        await(() -> !AdvertHelper.getInstance().coreInitialized);
        init(section("Platform_InterstitialAd", 0, "net_a", "1", "-1"));
        assertEquals(Arrays.asList("net_a"), AdvertHelper.getInstance().interstitialCodes);
    }

    @Test
    public void bannerRotationStopsForALaterShowAndOnceEveryNetworkIsCapped() {
        init(section("Platform_BannerAd", 1000, "net_a", "1", "-1", "net_b", "1", "-1"));
        Yodo1Advert.showBanner(activity, app);
        // A second show 500 ms in restarts the rotation, so the old 1000 ms mark passes with no
        // extra net_a show, and net_b has been shown exactly once.
        idleFor(500);
        Yodo1Advert.showBanner(activity, app);
        idle();
        int shows = MediationJobsTest.count(network("net_a").calls, "showBanner");
        idleFor(600);
        assertEquals(shows, MediationJobsTest.count(network("net_a").calls, "showBanner"));
        assertEquals(1, MediationJobsTest.count(network("net_b").calls, "showBanner"));

        // A second scenario in the same test: state is rebuilt and the saved config is cleared, so
        // init's wait needs the new fetch instead of passing on the old copy.
        resetSdk();
        Yodo1SharedPreferences.put(activity, "Yodo1OnlineConfig", (String) null);
        // net_a is capped at one show, so after that show and one rotation interval it is dropped
        // and the banner list is empty.
        init(section("Platform_BannerAd", 1000, "net_a", "1", "1"));
        Yodo1Advert.showBanner(activity, app);
        idleFor(1000);
        assertTrue(AdvertHelper.getInstance().getBannerCodes().isEmpty());
    }

    @Test
    @Config(qualifiers = "en-rUS")
    public void initStopsForAnotherBundleIdOrWhenAdsAreForSimplifiedChineseOnly() {
        // Under an en-US locale, a bundle id that differs from the app's raises this toast and
        // builds no list.
        init("'bundle_id_check':true,'bundle_id':'com.other.app'," + section("Platform_InterstitialAd", 0, "net_a", "1", "-1"));
        assertEquals("Your applicationId is wrong，please check it", ShadowToast.getTextOfLatestToast());
        assertTrue(AdvertHelper.getInstance().interstitialCodes.isEmpty());

        resetSdk();
        // A matching bundle id still stops init when only_simplified_chinese is set and the locale
        // is en-US.
        init("'bundle_id_check':true,'bundle_id':'" + activity.getPackageName() + "','only_simplified_chinese':true,"
                + section("Platform_InterstitialAd", 0, "net_a", "1", "-1"));
        assertTrue(AdvertHelper.getInstance().interstitialCodes.isEmpty());
    }

    @Test
    public void errorsAreRecordedOncePerNetworkAndFormatAndKeptUntilAnUploadSucceeds() throws Exception {
        init("'report_error':true");
        ReportErrorHelper reports = ReportErrorHelper.getInstance();
        reports.reportError(activity, "net_a", 6, 0, "no fill", AdType.Interstitial);
        await(() -> saved().length() == 1);
        // Errors are keyed by network and format, so the second net_a interstitial error is
        // dropped while the video and banner ones are new, giving three entries.
        reports.reportError(activity, "net_a", 6, 3, "timeout", AdType.Interstitial);
        reports.reportError(activity, "net_a", 5, 0, "", AdType.Video);
        reports.reportError(activity, "net_b", 6, 7, "", AdType.Banner);
        await(() -> saved().length() == 3);
        List<String> entries = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            JSONObject entry = saved().getJSONObject(i);
            entries.add(entry.getString("target") + " " + entry.getString("step_id") + " " + entry.get("type_id") + " " + entry.get("type_des"));
        }
        // Sorted because the saved order is not part of the rule; an empty message is replaced by
        // a description the SDK picks from the error code, as the video and banner entries show.
        entries.sort(null);
        assertEquals(Arrays.asList("net_a requestInterstitialAD 1003 no fill", "net_a requestVideoAD 1000 缺少参数",
                "net_b requestBannerAD 7 广告请求失败"), entries);

        // A failed upload keeps all three entries; the sleep gives the failure handling time to
        // run before the count is checked.
        server.route("/hades/feedback", hit -> LocalServer.Reply.text(500, "text/plain", "busy"));
        reports.uploadCachedErrors(activity, APP_KEY);
        await(() -> server.hits("/hades/feedback").size() == 1);
        Thread.sleep(100);
        assertEquals(3, saved().length());
        // A successful upload leaves an empty string in the preference.
        server.route("/hades/feedback", hit -> LocalServer.Reply.text(200, "application/json", "{}"));
        reports.uploadCachedErrors(activity, APP_KEY);
        await(() -> "".equals(Yodo1SharedPreferences.getString(activity, "Yodo1ReportErrorMessage")));
    }

    @Test
    public void unsentErrorsOfAnEarlierRunStaySentOnesGoAndTheUploadThreadEnds() throws Exception {
        init("'report_error':true");
        Yodo1SharedPreferences.put(activity, "Yodo1ReportErrorMessage", "[{\"target\":\"earlier\"}]");
        ReportErrorHelper reports = ReportErrorHelper.getInstance();
        reports.reportError(activity, "net_a", 6, 0, "no fill", AdType.Interstitial);
        await(() -> saved().length() == 2);
        // An entry saved by an earlier run stays, ahead of the new one.
        assertEquals("earlier", saved().getJSONObject(0).getString("target"));

        server.route("/hades/feedback", hit -> LocalServer.Reply.text(200, "application/json", "{}"));
        reports.uploadCachedErrors(activity, APP_KEY);
        await(() -> "".equals(Yodo1SharedPreferences.getString(activity, "Yodo1ReportErrorMessage")));
        // After a successful upload, a new error starts a fresh array of one, so entries already
        // sent are not sent again.
        reports.reportError(activity, "net_b", 6, 0, "no fill", AdType.Interstitial);
        await(() -> !"".equals(Yodo1SharedPreferences.getString(activity, "Yodo1ReportErrorMessage")));
        assertEquals(1, saved().length());
        // No live thread may still be looping inside ReportErrorHelper once its upload is done;
        // this is checked through the stack traces of all threads.
        await(() -> Thread.getAllStackTraces().values().stream().map(Arrays::toString)
                .noneMatch(stack -> stack.contains("Looper.loop") && stack.contains("ReportErrorHelper")));
    }

    private JSONArray saved() {
        String text = Yodo1SharedPreferences.getString(activity, "Yodo1ReportErrorMessage");
        try {
            // A missing preference reads as an empty array, and unparsable text fails the test.
            return new JSONArray(text == null ? "[]" : text);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
