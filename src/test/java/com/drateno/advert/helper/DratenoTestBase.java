/*
 * Shared harness for the mediation tests. It starts one local HTTP server per test class, and
 * before each test it resets the SDK singletons, the adapter registry and the error caches, then
 * builds a fresh Robolectric activity. A test passes a config fragment to init, which serves it as
 * the online config at CONFIG_PATH and waits for the SDK to take it up. The test then drives the
 * SDK, inspects adapters through network and app callbacks through a Recorder. The config fetch
 * and uploads run off the main thread, so await alternates main-looper runs with short sleeps,
 * while idle and idleFor only run work queued on the main looper.
 */
package com.drateno.advert.helper;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.drateno.advert.adapter.TestNetwork;
import com.drateno.advert.callback.BannerCallback;
import com.drateno.advert.callback.InterstitialCallback;
import com.drateno.advert.callback.NativeCallback;
import com.drateno.advert.callback.RewardGameCallback;
import com.drateno.advert.callback.SplashCallback;
import com.drateno.advert.callback.VideoCallback;
import com.drateno.advert.entity.AdErrorCode;
import com.drateno.advert.factory.AdapterFactory;
import com.drateno.advert.open.Yodo1Advert;
import com.drateno.nohttp.NoHttp;
import com.drateno.sdk.kit.Yodo1SharedPreferences;

import org.json.JSONArray;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import localserver.LocalServer;

/**
 * Runs the mediation SDK as the app does, against the local server; the online config of each
 * test is answered from a route ("'" stands for '"' in the JSON texts).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public abstract class DratenoTestBase {
    static final String APP_KEY = "test-app-key";
    /**
     * initSDK's config fetch is answered at this path under the server root; init routes its reply
     * here and tests count hits on it.
     */
    static final String CONFIG_PATH = "/onlineconfig/" + APP_KEY + ".json";
    /**
     * Static so that one server serves every test of the class; only its hit log is cleared per
     * test, in resetSdk.
     */
    static LocalServer server;
    Activity activity;

    @BeforeClass
    public static void startServer() throws Exception {
        server = LocalServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.close();
    }

    @Before
    public void resetSdk() {
        // Every SDK request built on NoHttp.baseUrl now goes to the local server, whose root
        // server.url("") returns.
        NoHttp.baseUrl = server.url("");
        server.hits.clear();
        // The helper singleton, the adapter map and both error caches are static and outlive a
        // test in the same JVM, so they are replaced or emptied here; otherwise one test's play
        // lists, adapters and recorded errors would leak into the next.
        AdvertHelper.InstanceHolder.INSTANCE = new AdvertHelper();
        AdapterFactory.getInstance().getAdapters().clear();
        ReportErrorHelper.getInstance().errorKeys.clear();
        ReportErrorHelper.cachedErrors = new JSONArray();
        // setup() takes the activity through create, start and resume, so SDK calls that need a
        // live activity have one.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Config fragments are written with single quotes to avoid escaping, and every ' is turned
     * into ", so a value can never contain a literal apostrophe.
     */
    static String json(String text) {
        return text.replace('\'', '"');
    }

    /** A format's section: switched on, placement "default", the networks as {code, ratio, cap}. */
    static String section(String type, long interval, String... networks) {
        StringBuilder builder = new StringBuilder("'" + type + "':{'switch':true,'interval':" + interval
                + ",'placements':['default'],'networks':[");
        // Networks are read in triples of code, ratio and cap; for example section("X", 0,
        // "net_a", "1", "-1") gives
        // 'X':{'switch':true,'interval':0,'placements':['default'],'networks':[{'advertCode':'net_a','ratio':'1','maxShowTimes':'-1'}]},
        // and a count that is not a multiple of three throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < networks.length; i += 3) {
            // A comma goes before every entry but the first, so the array stays valid JSON.
            builder.append(i > 0 ? "," : "").append("{'advertCode':'").append(networks[i]).append("','ratio':'")
                    .append(networks[i + 1]).append("','maxShowTimes':'").append(networks[i + 2]).append("'}");
        }
        return builder.append("]}").toString();
    }

    /** Starts the SDK as the app does, with this config on the server, and waits until it is taken up. */
    AdvertHelper init(String config) {
        // The outer braces turn the comma-joined fragments into one JSON object; the body is built
        // once and captured by the route.
        final String body = json("{" + config + "}");
        server.route(CONFIG_PATH, hit -> LocalServer.Reply.text(200, "application/json", body));
        Yodo1Advert.initSDK(activity, APP_KEY);
        // The fetched config is stored under this preference key, so its presence shows the
        // background fetch is done; the idle after it runs what the fetch posted to the main
        // looper. A copy saved by an earlier init in the same test satisfies the wait at once.
        await(() -> Yodo1SharedPreferences.getString(activity, "Yodo1OnlineConfig") != null);
        idle();
        return AdvertHelper.getInstance();
    }

    static TestNetwork network(String code) {
        // The cast assumes each registered adapter is a TestNetwork; a code registered without an
        // adapter yields null.
        return (TestNetwork) AdapterFactory.getInstance().getAdapters().get(code);
    }

    static void idle() {
        // Runs the main-looper tasks already due without moving the fake clock, so delayed work
        // such as banner rotation stays queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (background threads answer meanwhile). */
    static void await(BooleanSupplier condition) {
        // At most 500 rounds of idle plus a 10 ms sleep, about five seconds of wall time, before
        // the final assertion fails; the sleep gives the server and SDK worker threads time to
        // answer.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt fails the test through an AssertionError instead of being
                // swallowed.
                throw new AssertionError(e);
            }
        }
        assertTrue("condition not met in time", condition.getAsBoolean());
    }

    static void idleFor(long millis) {
        // Advances the looper's fake clock and runs whatever falls due, so interval timers are
        // tested without real waiting; for example, idleFor(1000) lets one banner rotation run at
        // a 1000 ms interval.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Writes down what the SDK tells the app, one word each. */
    static class Recorder implements InterstitialCallback, BannerCallback, VideoCallback, NativeCallback,
            SplashCallback, RewardGameCallback {
        /**
         * Every format writes into this one list with the same words ("shown", "closed", "failed
         * <code>"), so tests tell formats apart by call order; a video close adds its finished
         * flag, and reward-game events carry their text.
         */
        final List<String> events = new ArrayList<>();

        public void onInterstitialShowFailed(AdErrorCode code) {
            events.add("failed " + code);
        }

        public void onInterstitialShowSucceeded() {
            events.add("shown");
        }

        public void onInterstitialClosed() {
            events.add("closed");
        }

        public void onInterstitialClicked() {
            events.add("clicked");
        }

        public void onBannerShow() {
            events.add("shown");
        }

        public void onBannerShowFailed(AdErrorCode code) {
            events.add("failed " + code);
        }

        public void onBannerClicked() {
            events.add("clicked");
        }

        public void onBannerClosed() {
            events.add("closed");
        }

        public void onVideoShow() {
            events.add("shown");
        }

        public void onVideoShowFailed(AdErrorCode code) {
            events.add("failed " + code);
        }

        public void onVideoClosed(boolean finished) {
            events.add("closed " + finished);
        }

        public void onVideoClicked() {
            events.add("clicked");
        }

        public void onNativeShowFailed(AdErrorCode code) {
            events.add("failed " + code);
        }

        public void onNativeClosed() {
            events.add("closed");
        }

        public void onNativeClicked() {
            events.add("clicked");
        }

        public void onNativeShow() {
            events.add("shown");
        }

        public void onSplashShowFailed(AdErrorCode code) {
            events.add("failed " + code);
        }

        public void onSplashClosed() {
            events.add("closed");
        }

        public void onSplashClicked() {
            events.add("clicked");
        }

        public void onSplashShow() {
            events.add("shown");
        }

        public void onRewardGameShowFailed(String message) {
            events.add("game failed " + message);
        }

        public void onRewardGameRewarded(String rewardJson) {
            events.add("rewarded " + rewardJson);
        }
    }
}
