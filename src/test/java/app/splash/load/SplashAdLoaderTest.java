/*
 * Tests SplashAdLoader through a SplashRig, which holds a LocalServer, the app, a controller with
 * its web view and container, and an event list where outcomes appear as "loaded:N" or
 * "failed:message". A test wires a loader for a unit id, serves a response from /ad, starts a load
 * and waits on the events. It then inspects the POST body, the creative file, the web view's last
 * script and URL, files fetched through ResourceManager, and SplashCache. The cases cover a normal
 * load, responses with no usable campaign, a timeout, media and template-page downloads, and the
 * saved-campaign fallback.
 */
package app.splash.load;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import app.base.core.file.HtmlTemplateLoader;
import app.ads.sdk.setting.FrequencyConfig;
import app.base.core.file.TemplateType;
import app.base.entity.Campaign;
import app.tools.CommonUtils;
import app.video.download.ResourceManager;
import localserver.LocalServer;
import splash.SplashRig;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SplashAdLoaderTest {

    private SplashRig rig;

    @Before
    public void setUp() throws Exception {
        rig = new SplashRig();
    }

    @After
    public void tearDown() {
        rig.close();
    }

    @Test
    public void loadSendsTheRequestWritesTheCreativeAndLoadsItInTheWebView() throws Exception {
        SplashAdLoader loader = rig.wire("load");
        // requestType feeds req_type in the body, and the unit's limit of 1 bounds the offset
        // checked in the loop below.
        loader.requestType = 1;
        loader.unitSetting = new FrequencyConfig();
        loader.unitSetting.limit = 1;
        rig.serveAd("\"id\":\"c1\",\"html\":\"<html><body>ad</body></html>\"");
        loader.loadAd(rig.app, "", 1);
        SplashRig.await(() -> rig.events.contains("loaded:1"));

        LocalServer.Hit hit = rig.server.hits("/ad").get(0);
        assertEquals("POST", hit.method);
        // The form body starts with fixed fields. sign is the hash of the app id and key joined as
        // app1key1, and display_info and exclude_ids are URL-encoded empty JSON arrays.
        assertTrue(hit.body, hit.body.startsWith("app_id=app1&unit_id=load&placement_id=placement1&sign="
                + CommonUtils.hash("app1key1") + "&req_type=1&ad_num=1&tnum=1&only_impression=1&ping_mode=1"
                + "&display_info=%5B%5D&exclude_ids=%5B%5D&ad_type=297&offset=0&unit_size=0x0"));
        // The creative is saved in the template directory under the hash of its HTML plus .html.
        // The file holds the bridge script, followed by the page with an empty script inserted
        // after the html tag.
        File file = new File(HtmlTemplateLoader.load(TemplateType.MINTEGRAL_700_HTML),
                CommonUtils.hash("<html><body>ad</body></html>") + ".html");
        String html = new String(Files.readAllBytes(file.toPath()));
        assertTrue(html, html.startsWith("<script>(function(){if(window.WindVane)return;"));
        assertTrue(html, html.endsWith("</script><html><script></script><body>ad</body></html>"));
        // the page started (bridge script run), finished (ready) and heard the bridge is up
        ShadowWebView web = shadowOf(rig.controller.splashWebview);
        assertTrue(web.getLastEvaluatedJavascript().startsWith("javascript:(function(){if(window.WindVane)"));
        assertEquals("javascript:window.WindVane.fireEvent('onSignalCommunication', '');", web.getLastLoadedUrl());
        // The view counts as loaded while the container stays empty, so a load prepares the ad
        // without showing it.
        assertTrue(rig.controller.splashView.isLoaded);
        assertEquals(0, rig.container.getChildCount());

        // later requests carry the session the server gave, and the offset runs up to the unit's limit
        for (String offset : new String[]{"offset=1", "offset=0"}) {
            // Each reload sets the controller back to loading and expects session_id s1 from the
            // earlier response. With a limit of 1, the offsets run 0, 1, then back to 0.
            rig.events.clear();
            rig.controller.loading = true;
            loader.loadAd(rig.app, "", 1);
            SplashRig.await(() -> rig.events.contains("loaded:1"));
            String body = rig.server.hits("/ad").get(rig.server.hits("/ad").size() - 1).body;
            assertTrue(body, body.contains("&session_id=s1&ad_type=297&" + offset + "&"));
        }
    }

    @Test
    public void responsesWithoutCampaignsAndErrorsFailTheLoadWithTheirMessages() throws Exception {
        // Each row pairs a response with the single failure event it must cause. Status 0 reports
        // the top-level msg. An empty ads list prefers data.message and falls back to msg. adType
        // 99 is rejected as an invalid campaign, and a non-JSON body as a parse error.
        String[][] cases = {
                {"{\"status\":0,\"msg\":\"no fill\"}", "failed:no fill"},
                {"{\"status\":1,\"msg\":\"top\",\"data\":{\"message\":\"no ads today\",\"ads\":[]}}", "failed:no ads today"},
                {"{\"status\":1,\"msg\":\"top\",\"version\":\"v5\",\"data\":{\"ads\":[]}}", "failed:top"},
                {"{\"status\":1,\"data\":{\"ads\":[{\"id\":\"c1\",\"adType\":99,\"html\":\"<p>x</p>\"}]}}", "failed:invalid  campaign"},
                {"not json", "failed:response parse error"},
        };
        for (String[] c : cases) {
            // The route and loader are replaced for each case so that no case inherits state from
            // the one before.
            rig.server.route("/ad", hit -> LocalServer.Reply.text(200, "application/json", c[0]));
            rig.events.clear();
            rig.wire("errors");
            rig.load();
            SplashRig.await(() -> !rig.events.isEmpty());
            assertEquals(List.of(c[1]), rig.events);
        }
        // a network error is retried once before it fails
        rig.server.route("/ad", hit -> LocalServer.Reply.text(500, "text/plain", "down"));
        rig.events.clear();
        int before = rig.server.hits("/ad").size();
        rig.wire("errors");
        rig.load();
        SplashRig.await(() -> !rig.events.isEmpty());
        assertEquals(List.of("failed:network error"), rig.events);
        // One load causes two new /ad hits: the 500 is retried once, then reported as a network
        // error.
        assertEquals(before + 2, rig.server.hits("/ad").size());
    }

    @Test
    public void aLoadThatOutlivesItsTimeoutFailsOnceAndIgnoresTheLateAnswer() throws Exception {
        CountDownLatch answer = new CountDownLatch(1);
        // The reply is held until the latch opens, which is well past the load's deadline.
        rig.server.route("/ad", hit -> {
            try {
                answer.await();
            } catch (InterruptedException e) {
                throw new java.io.IOException(e);
            }
            return LocalServer.Reply.text(200, "application/json",
                    "{\"status\":1,\"data\":{\"ads\":[{\"id\":\"c1\",\"html\":\"<p>late</p>\"}]}}");
        });
        rig.wire("timeout");
        rig.load();
        SplashRig.await(() -> rig.server.hits("/ad").size() == 1);
        // The deadline is 5000 ms of looper time: at 4999 ms nothing has fired, and one more
        // millisecond brings exactly one failure.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4999));
        assertTrue(rig.events.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(List.of("failed:load timeout"), rig.events);

        // Releasing the held reply after the timeout must add no event and put nothing into the
        // container.
        answer.countDown();
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("failed:load timeout"), rig.events);
        assertEquals(0, rig.container.getChildCount());
    }

    @Test
    public void theCampaignsImagesVideoAndPageAreDownloadedThroughTheDownloadManager() throws Exception {
        String base = rig.server.url("/");
        // The ad names an image and a video on the local server. By the time loaded:1 arrives, the
        // video file exists and the view is ready; the image gets its own wait.
        rig.serveAd("\"id\":\"c1\",\"trackingId\":\"t1\",\"html\":\"<p>ad</p>\",\"imageUrl\":\"" + base
                + "splash/pixel.png\",\"videoUrl\":\"" + base + "splash/clip.mp4\"");
        SplashAdLoader loader = rig.wire("media");
        loader.requestType = 1;
        loader.loadAd(rig.app, "", 1);
        SplashRig.await(() -> rig.events.contains("loaded:1"));
        assertTrue(rig.controller.splashView.isReady);
        assertTrue(ResourceManager.file(base + "splash/clip.mp4").isFile());
        SplashRig.await(() -> ResourceManager.file(base + "splash/pixel.png").isFile());

        // a template page is downloaded and its local copy loaded; it waits for the page to be ready
        rig.serveAd("\"id\":\"c2\",\"resourceUrl\":\"" + base + "splash/page.html\"");
        // With resourceUrl set, the page is downloaded and its local copy loaded. Until the page
        // signals it is ready, the view stays not loaded and no event is sent.
        rig.events.clear();
        rig.wire("page");
        rig.load();
        SplashRig.await(() -> shadowOf(rig.controller.splashWebview).getLastLoadedUrl() != null);
        assertTrue(ResourceManager.file(base + "splash/page.html").isFile());
        assertEquals("javascript:window.WindVane.fireEvent('onSignalCommunication', '');",
                shadowOf(rig.controller.splashWebview).getLastLoadedUrl());
        assertFalse(rig.controller.splashView.isLoaded);
        assertTrue(rig.events.isEmpty());

        // a page that cannot be downloaded fails the load once, with the download error
        rig.serveAd("\"id\":\"c3\",\"resourceUrl\":\"" + base + "splash/missing.html\"");
        // The missing page answers 404. After a short sleep and another idle, the list must still
        // hold only that one failure, which names the IOException.
        rig.wire("missing");
        rig.load();
        SplashRig.await(() -> !rig.events.isEmpty());
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("failed:java.io.IOException: HTTP 404"), rig.events);
    }

    @Test
    public void aSavedCampaignIsUsedWithoutARequestOrWhenTheRequestFails() throws Exception {
        rig.serveAd("\"id\":\"saved\",\"html\":\"<p>saved</p>\"");
        SplashAdLoader loader = rig.wire("cache");
        // With retryEnabled, the successful campaign is also saved. SplashCache returns it with a
        // timestamp for placement1 and unit cache, and returns null for another unit.
        loader.retryEnabled = true;
        loader.requestType = 1;
        loader.loadAd(rig.app, "", 1);
        SplashRig.await(() -> rig.events.contains("loaded:1")
                && SplashCache.getCampaign(null, "placement1", "cache", "", false, 0, false, false) != null);
        Campaign cached = SplashCache.getCampaign(null, "placement1", "cache", "", false, 0, false, false);
        assertEquals("saved", cached.id);
        assertTrue(cached.timestamp > 0);
        assertEquals(null, SplashCache.getCampaign(null, "placement1", "other", "", false, 0, false, false));

        // a cached campaign loads with no request
        int requests = rig.server.hits("/ad").size();
        rig.events.clear();
        loader = rig.wire("cache");
        loader.requestType = 1;
        // handleCampaign is given the saved campaign directly, so the /ad hit count stays
        // unchanged.
        loader.handleCampaign(cached, 1);
        SplashRig.await(() -> rig.events.contains("loaded:1"));
        assertEquals(requests, rig.server.hits("/ad").size());

        // a failed request falls back to the cache once
        rig.server.route("/ad", hit -> LocalServer.Reply.text(200, "application/json", "{\"status\":0,\"msg\":\"no fill\"}"));
        // The server now answers no fill. With retryEnabled, the loader falls back to the saved
        // campaign, so loaded:1 arrives without the failure and the view gets its signal
        // communication object.
        rig.events.clear();
        loader = rig.wire("cache");
        loader.retryEnabled = true;
        loader.requestType = 1;
        loader.loadAd(rig.app, "", 1);
        SplashRig.await(() -> rig.events.contains("loaded:1"));
        assertFalse(rig.events.toString(), rig.events.contains("failed:no fill"));
        assertNotNull(rig.controller.splashView.getSplashSignalCommunicationImpl());
    }
}
