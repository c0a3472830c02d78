/*
 * Tests SplashController through SplashRig, which holds the local server, a container view, the
 * controller and an events log. loadAndShow serves a campaign, wires the controller to a unit and
 * loads with request type 2, which shows the campaign once it is ready. The tests check the view
 * tree, the OMID ad session, impression and report hits, countdown ticks, the skip and countdown
 * dismiss codes, caching of fetched settings, click and close handling in the web view client, and
 * event delivery through the WindVane bridge.
 */
package splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import app.ads.sdk.core.context.SdkContext;
import app.ads.sdk.setting.ConfigManager;
import app.ads.sdk.setting.FrequencyConfig;
import app.splash.load.SplashState;
import com.iab.omid.library.mintegral.adsession.AdSession;
import localserver.LocalServer;
import splash.webview.SplashSignalObject;
import splash.webview.WindVaneEventBridge;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SplashControllerTest {

    private SplashRig rig;

    @Before
    public void setUp() throws Exception {
        rig = new SplashRig();
    }

    @After
    public void tearDown() {
        rig.close();
    }

    private void idle(long ms) {
        // Advances the main looper, where the countdown ticks are posted, by the given
        // milliseconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Loads a campaign with request type 2, which shows it as soon as it is ready. */
    private void loadAndShow(String unitId, boolean canSkip, String fields) throws Exception {
        rig.serveAd(fields);
        rig.wire(unitId);
        rig.controller.allowSkip = canSkip;
        rig.load();
        // "ailed" matches both failed and showFailed events, so the wait ends on either outcome,
        // not only on "shown".
        SplashRig.await(() -> rig.events.contains("shown") || rig.events.toString().contains("ailed"));
    }

    @Test
    public void showAddsTheSplashStartsOmidSendsImpressionsAndCountsDownToSkip() throws Exception {
        String base = rig.server.url("/");
        rig.server.route("/imp", hit -> LocalServer.Reply.text(200, "text/plain", ""));
        loadAndShow("show", true, "\"id\":\"c1\",\"requestId\":\"r1\",\"html\":\"<p>ad</p>\",\"omSupported\":true,"
                + "\"reportEnabled\":true,\"impressionUrl\":\"" + base + "imp\",\"reportUrl\":\"" + base
                + "rep\",\"trackingUrls\":[\"" + base + "track\"],\"trackers\":[\"" + base + "trk\"]");
        assertEquals(List.of("loaded:2", "shown"), rig.events);
        assertSame(rig.controller.splashView, rig.container.getChildAt(0));
        assertSame(rig.controller.splashWebview, rig.controller.splashView.getChildAt(0));
        // The OMID session is started on the splash web view, and its custom reference data is the
        // campaign's requestId r1.
        AdSession session = rig.controller.splashWebview.getAdSession();
        assertTrue(session.started);
        assertSame(rig.controller.splashWebview, session.adView);
        assertEquals("r1", session.context.customReferenceData);
        // Each tracking URL is hit once, and a campaign_report is posted whose body carries the
        // campaign id, request id and unit id.
        SplashRig.await(() -> rig.server.hits("/imp").size() == 1 && rig.server.hits("/rep").size() == 1
                && rig.server.hits("/track").size() == 1 && rig.server.hits("/trk").size() == 1
                && rig.server.hits("/report").stream().anyMatch(h -> h.body.startsWith("key=campaign_report")));
        assertTrue(rig.server.hits("/report").stream().anyMatch(h -> h.body.equals(
                "key=campaign_report&cid=c1&rid=r1&valid=1&unit_id=show")));

        // a tick a second, the close button appears, and a click on it skips
        View close = rig.controller.splashState.closeView;
        assertSame(close, rig.controller.splashView.closeView);
        // The close view starts invisible. After one second the first tick reports 4000 ms left,
        // and the view shows "Skip 4s".
        assertEquals(View.INVISIBLE, close.getVisibility());
        idle(1000);
        assertEquals("tick:4000", rig.events.get(2));
        assertEquals(View.VISIBLE, close.getVisibility());
        assertEquals("Skip 4s", ((TextView) close).getText().toString());
        close.performClick();
        // A skip click dismisses with code 1 and removes the splash from the container.
        assertEquals("dismiss:1", rig.events.get(3));
        assertEquals(0, rig.container.getChildCount());
        // Five more seconds add no events, so skipping stopped the countdown.
        idle(5000);
        assertEquals(4, rig.events.size());
    }

    @Test
    public void theCountdownEndsTheSplashAndHiddenCloseOrNotReadyCampaignsAreHandled() throws Exception {
        // hideClose makes the close view GONE, and with allowSkip off a click on it does nothing.
        loadAndShow("countdown", false, "\"id\":\"c2\",\"html\":\"<p>ad</p>\",\"hideClose\":true,"
                + "\"impressionUrl\":\"" + rig.server.url("/imp2") + "\"");
        View close = rig.controller.splashState.closeView;
        assertEquals(View.GONE, close.getVisibility());
        close.performClick();
        idle(5000);
        // The ticks run from 4000 to 0 ms, and the countdown's end dismisses with code 2, not the
        // skip's 1.
        assertEquals(List.of("loaded:2", "shown", "tick:4000", "tick:3000", "tick:2000", "tick:1000", "tick:0",
                "dismiss:2"), rig.events);
        assertEquals(View.GONE, close.getVisibility());
        // This campaign's impression URL is never requested.
        assertTrue(rig.server.hits("/imp2").isEmpty());

        // a campaign whose page is not ready fails the show
        rig.events.clear();
        // Marks the page not ready and calls show directly, which fails with the not-ready message
        // instead of showing.
        rig.controller.splashView.setH5Ready(false);
        rig.controller.show(rig.controller.splashState.campaign, 0, true);
        assertEquals(List.of("showFailed:campaignEx is not ready"), rig.events);
    }

    @Test
    public void settingsAreRequestedOnceAndKeptForTheUnit() throws Exception {
        rig.server.route("/setting/app", hit -> LocalServer.Reply.text(200, "application/json",
                "{\"status\":1,\"data\":{\"unitRefreshInterval\":600}}"));
        rig.server.route("/setting", hit -> LocalServer.Reply.text(200, "application/json",
                "{\"status\":1,\"data\":{\"unitS\":{\"limit\":3,\"cacheFirst\":1,\"cacheSeconds\":60}}}"));
        // Setting appId is enough here, because constructing a controller starts the settings
        // requests.
        SdkContext.getInstance().appId = "appS";
        new SplashController("placement1", "unitS");
        SplashRig.await(() -> ConfigManager.getInstance().getUnitSetting("appS", "unitS").updateTime > 0
                && ConfigManager.getInstance().getAppSetting("appS") != null);
        assertEquals(600, ConfigManager.getInstance().getAppSetting("appS").unitRefreshInterval);
        FrequencyConfig unit = ConfigManager.getInstance().getUnitSetting("appS", "unitS");
        assertEquals(3, unit.limit);
        assertEquals(1, unit.cacheFirst);
        assertEquals(60, unit.cacheSeconds);
        // The body carries the unit ids as a URL-encoded list and a sign computed by
        // CommonUtils.hash over appS followed by key1.
        assertEquals("unit_ids=%5BunitS%5D&app_id=appS&sign=" + app.tools.CommonUtils.hash("appSkey1"),
                rig.server.hits("/setting").get(0).body);

        // fresh settings are not asked again
        new SplashController("placement1", "unitS");
        // A 300 ms pause gives any second request time to arrive. Both counts stay at 1 because
        // the stored settings are still fresh.
        Thread.sleep(300);
        assertEquals(1, rig.server.hits("/setting").size());
        assertEquals(1, rig.server.hits("/setting/app").size());
    }

    @Test
    public void thePageClosesAndClicksThroughItsClientAndHearsEvents() throws Exception {
        // The click URL redirects to a market link, which the client opens as an ACTION_VIEW
        // activity.
        rig.server.route("/click", hit -> LocalServer.Reply.text(302, "text/plain", "")
                .header("Location", "market://details?id=com.example.game"));
        loadAndShow("signals", false, "\"id\":\"c3\",\"html\":\"<p>ad</p>\"");
        // true means the client handled the navigation itself, and it records "clicked".
        assertTrue(navigate(rig.server.url("/click")));
        assertEquals("clicked", rig.events.get(2));
        SplashRig.await(() -> shadowOf(rig.app).peekNextStartedActivity() != null);
        Intent open = shadowOf(rig.app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("market://details?id=com.example.game", open.getDataString());

        // Navigating to the close signal dismisses with code 1, like a skip click.
        assertTrue(navigate(SplashState.CLOSE_SIGNAL));
        assertEquals("dismiss:1", rig.events.get(3));
        assertEquals(0, rig.container.getChildCount());

        // events reach the page encoded; a destroyed view gets none
        SplashSignalObject signals = rig.controller.splashView.getSplashSignalCommunicationImpl();
        assertSame(signals, rig.controller.splashWebview.getObject());
        // The event data reaches the page encoded, not verbatim.
        WindVaneEventBridge.fireEvent(rig.controller.splashWebview, "onSystemPause", "é'");
        assertEquals("javascript:window.WindVane.fireEvent('onSystemPause','w6kn');",
                shadowOf(rig.controller.splashWebview).getLastLoadedUrl());
        // Once the view is marked destroyed, fireEvent loads nothing into it.
        rig.controller.splashWebview.isDestroyed = true;
        WindVaneEventBridge.fireEvent(rig.controller.splashWebview, "onSystemDestory", "");
        assertFalse(shadowOf(rig.controller.splashWebview).getLastLoadedUrl().contains("Destory"));
    }

    /** The page's navigation, as the web view hands it to its client. */
    private boolean navigate(String url) {
        // Calls the client directly, as the web view would, and returns its answer on whether it
        // handled the URL.
        return shadowOf(rig.controller.splashWebview).getWebViewClient()
                .shouldOverrideUrlLoading(rig.controller.splashWebview, url);
    }
}
