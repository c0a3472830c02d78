/*
 * Drives the click path under Robolectric against a LocalServer on the loopback address.
 * RedirectLoader follows redirect chains and reports the final URL through a ClickCallback.
 * CommonClickUtil opens store links, launches apps and posts click reports, and TrackingSender
 * fires tracking URLs with macro substitution. Each test registers routes, makes a call, pumps the
 * main looper until the asynchronous callbacks have landed, then checks what the server saw. The
 * events and result fields are reset on every call: follow clears events and the callback
 * overwrites result, so assertions always read the latest click.
 */
package app.click;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;

import app.SdkConfig;
import app.ads.sdk.core.context.SdkContext;
import app.ads.sdk.setting.ConfigManager;
import app.base.entity.Campaign;
import app.setting.ParamAppender;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import localserver.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ClickTest {

    private LocalServer server;
    private Application app;
    private final List<String> events = new ArrayList<>();
    private ClickResult.LoadResult result;

    /**
     * Polls for up to 10000 ms. Each round idles the main looper so callbacks posted there run,
     * then sleeps 10 ms so loader threads can progress. The closing assert turns a timeout into a
     * test failure rather than a hang.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /**
     * Builds a route that ignores the request and answers with the given status and a Location
     * header. The location may be relative, absolute or a non-http link.
     */
    private static LocalServer.Route redirect(int status, String location) {
        return hit -> LocalServer.Reply.text(status, "text/plain", "moved").header("Location", location);
    }

    /** Follows path and returns the final URL that the main-thread callback was given. */
    private String click(String path) throws InterruptedException {
        follow(server.url(path));
        // follow has already checked that event 0 is the plain click notice, so event 1 holds the
        // outcome. Passing it as the message shows the failure event when the click did not
        // succeed.
        assertTrue(events.get(1), events.get(1).startsWith("success:"));
        return events.get(1).substring("success:".length());
    }

    /**
     * Starts one load and blocks until two callbacks have arrived: the click notice, then either
     * success with a URL or failure. Both outcome callbacks store the sender as the LoadResult, so
     * tests can inspect urlType, storeUrl or errorMessage.
     */
    private void follow(String url) throws InterruptedException {
        // Cleared first because await counts events, and a list left over from an earlier click
        // would satisfy the size check at once.
        events.clear();
        new RedirectLoader(app).load(url, new ClickCallback() {
            @Override public void onClickSuccess(Object sender) { events.add("clicked"); }
            @Override public void onClickSuccessWithUrl(Object sender, String url) {
                result = (ClickResult.LoadResult) sender;
                events.add("success:" + url);
            }
            @Override public void onClickFailed(Object sender) {
                result = (ClickResult.LoadResult) sender;
                events.add("failed");
            }
        }, false, null, null, null, false, false);
        await(() -> events.size() == 2);
        assertEquals("clicked", events.get(0));
    }

    @Before
    public void setUp() throws Exception {
        server = LocalServer.start();
        app = RuntimeEnvironment.getApplication();
        // Set on the SdkContext singleton before each test. The tracking test registers its macro
        // rules under the same id, app1.
        SdkContext.getInstance().context = app;
        SdkContext.getInstance().appId = "app1";
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void redirectsAreFollowedToTheStoreLinkAndTheStoreOpens() throws Exception {
        // The chain is a relative 302 from /c1, an absolute 301 from /c2, then a 307 from /c3 to a
        // market link. The loader ends there, reports urlType 1 and fetches /c3 only once.
        server.route("/c1", redirect(302, "/c2"));
        server.route("/c2", redirect(301, server.url("/c3")));
        server.route("/c3", redirect(307, "market://details?id=com.example.game"));
        assertEquals("market://details?id=com.example.game", click("/c1"));
        assertEquals(1, result.urlType);
        assertEquals(1, server.hits("/c3").size());

        // Opening the store link is checked through the next started activity, which must be a
        // VIEW intent carrying the same URI.
        assertTrue(CommonClickUtil.openUrlInBrowser(app, "market://details?id=com.example.game"));
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.example.game", store.getDataString());

        // With no launcher activity registered for the package, launchApp starts nothing. After a
        // MAIN/LAUNCHER filter is added for com.example.game.Main, the same call starts that
        // component.
        CommonClickUtil.launchApp(app, "com.example.game");
        assertNull(shadowOf(app).getNextStartedActivity());
        ShadowPackageManager packages = shadowOf(app.getPackageManager());
        ComponentName main = new ComponentName("com.example.game", "com.example.game.Main");
        packages.addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(main, launcher);
        CommonClickUtil.launchApp(app, "com.example.game");
        assertEquals(main, shadowOf(app).getNextStartedActivity().getComponent());
    }

    @Test
    public void redirectsStopAtTheLimitAndAnInactiveCampaignIsSeen() throws Exception {
        // /loop redirects to itself, so the loader has to stop at a limit. The server sees 10
        // hits, and the success URL is null, which the string concatenation in the callback
        // records as "null".
        server.route("/loop", redirect(302, server.url("/loop")));
        assertEquals("null", click("/loop"));
        assertEquals(10, server.hits("/loop").size());

        // A 200 page whose body carries the inactive-campaign marker ends the chain at that page's
        // own URL with urlType 2. The body text ends up in storeUrl.
        server.route("/inactive", hit -> LocalServer.Reply.text(200, "text/html", "EXCEPTION_CAMPAIGN_NOT_ACTIVE"));
        assertEquals(server.url("/inactive"), click("/inactive"));
        assertEquals(2, result.urlType);
        assertTrue(result.storeUrl.contains("EXCEPTION_CAMPAIGN_NOT_ACTIVE"));
    }

    @Test
    public void anUnreachableClickFailsAndRelativeRedirectsInARowResolve() throws Exception {
        // Binds an ephemeral port and closes it at once, so the URL points at a port with no
        // listener. The connection fails and reaches onClickFailed with an errorMessage set.
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        follow("http://127.0.0.1:" + port + "/c");
        assertEquals("failed", events.get(1));
        assertTrue(result.errorMessage != null);

        // Two relative redirects in a row: /b must be resolved against the URL of /a, and /c
        // against the URL of /b, ending at the empty 200 page.
        server.route("/a", redirect(302, "/b"));
        server.route("/b", redirect(302, "/c"));
        server.route("/c", hit -> new LocalServer.Reply(200, "text/html", new byte[0]));
        assertEquals(server.url("/c"), click("/a"));
    }

    @Test
    public void aLoaderStoppedMidChainEndsFailed() throws Exception {
        // The callback is null here, so progress is watched through loader.result instead. The
        // test expects that field to be replaced by a new object when the load ends.
        RedirectLoader loader = new RedirectLoader(app);
        CountDownLatch stopped = new CountDownLatch(1);
        // /hold blocks the server thread until the latch opens. This gives the test a window to
        // clear active while the loader waits on the first hop.
        server.route("/hold", hit -> {
            try {
                stopped.await();
            } catch (InterruptedException e) {
                throw new java.io.IOException(e);
            }
            return redirect(302, "/next").answer(hit);
        });
        loader.load(server.url("/hold"), null, false, null, null, null, false, false);
        await(() -> server.hits("/hold").size() == 1);
        // Compared by identity: the wait below ends only when loader.result points at a different
        // object. That new result must report failure, with /next never requested.
        ClickResult.LoadResult first = loader.result;
        loader.active = false;
        stopped.countDown();
        await(() -> loader.result != first);
        assertFalse(loader.result.success);
        assertTrue(server.hits("/next").isEmpty());
    }

    @Test
    public void trackingUrlsAndClickReportsReachTheServer() throws Exception {
        ParamAppender setting = new ParamAppender();
        ParamAppender.MacroRule rule = new ParamAppender.MacroRule();
        rule.ridKeys = List.of("__RID__");
        rule.cidKeys = List.of("__CID__");
        setting.macroRules = Map.of("127.0.0.1", rule);
        ConfigManager.getInstance().settings.put("app1", setting);
        Campaign campaign = new Campaign();
        campaign.requestId = "r1";
        campaign.id = "c1";

        // send rewrites the /imp query to rid=r1&cid=c1. The sendAll call, whose last flag is
        // false, leaves the __RID__ macro in the /t query untouched.
        TrackingSender.send(app, campaign, "s", server.url("/imp?rid=__RID__&cid=__CID__"), false, true);
        TrackingSender.sendAll(app, campaign, "s", new String[]{server.url("/t?rid=__RID__"), ""}, false, false);
        await(() -> server.hits("/imp").size() == 1 && server.hits("/t").size() == 1);
        assertEquals("rid=r1&cid=c1", server.hits("/imp").get(0).query);
        assertEquals("rid=__RID__", server.hits("/t").get(0).query);

        // Points reports at the local server. The message carries what 1000, arg1 3 and arg2 7,
        // plus both ids in its data; the expected report body maps these to
        // key=click&what=3&code=7 followed by the ids.
        SdkConfig.serverBaseUrl = server.url("/");
        Message message = Message.obtain(CommonClickUtil.reportHandler, 1000, 3, 7);
        Bundle ids = new Bundle();
        ids.putString("rid", "r1");
        ids.putString("cid", "c1");
        message.setData(ids);
        message.sendToTarget();
        // Advances the main looper's clock by six seconds so that any work the handler posts with
        // a delay becomes due before the wait for the /report hit.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        await(() -> server.hits("/report").size() == 1);
        assertEquals("key=click&what=3&code=7&rid=r1&cid=c1", server.hits("/report").get(0).body);
    }
}
