/*
 * Drives OfferLoader.load against a local server rig. Each test routes /offer to a fixed status
 * and body, waits until the listener has fired once, and then checks what the loader kept.
 * Together they cover the order of the request parameters, the parsing of offers, and how each
 * kind of failure sets errorMessage, empties the offers and stamps lastFailureTimeMs.
 */
package ads.offer.load;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import localserver.LocalServer;
import splash.SplashRig;
import vendor.ads.sdk.module.loader.OfferLoader;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OfferLoaderTest {

    /**
     * A fresh rig is built for each test and closed in tearDown.
     */
    private SplashRig rig;
    private final List<OfferLoader> finished = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        rig = new SplashRig();
    }

    @After
    public void tearDown() {
        rig.close();
    }

    /**
     * Each call builds a new loader, so lastFailureTimeMs starts at 0 and any stamp comes from
     * this load alone.
     */
    private OfferLoader load(int status, String answer) throws Exception {
        rig.server.route("/offer", hit -> LocalServer.Reply.text(status, "application/json", answer));
        OfferLoader loader = new OfferLoader(rig.app, "placementV", "unitV");
        loader.listener = finished::add;
        // A placeholder offer is added before loading to show that a load replaces the list:
        // success leaves exactly the answered offers, and failure leaves none.
        loader.offers.add(new app.base.entity.Campaign());
        finished.clear();
        loader.load("reward");
        // The answer arrives on another thread, so the test polls until exactly one finish has
        // been recorded.
        SplashRig.await(() -> finished.size() == 1);
        assertFalse(loader.isLoading || loader.isLoadingPrimary);
        return loader;
    }

    @Test
    public void offersAreRequestedAndHandedOn() throws Exception {
        OfferLoader loader = load(200, "{\"status\":1,\"data\":{\"ads\":[{\"id\":\"o1\",\"videoUrl\":\"v.mp4\"},{\"id\":\"o2\"}]}}");
        assertEquals(2, loader.offers.size());
        assertEquals("o1", loader.offers.get(0).id);
        assertEquals("v.mp4", loader.offers.get(0).videoUrl);
        assertEquals(null, loader.errorMessage);
        String body = rig.server.hits("/offer").get(0).body;
        // The parameters appear in the order load adds them; the sign value varies, so only the
        // prefix and suffix are checked.
        assertTrue(body, body.startsWith("app_id=app1&unit_id=unitV&placement_id=placementV&sign="));
        assertTrue(body, body.endsWith("&ad_format=reward"));
    }

    @Test
    public void failuresClearTheOffersAndOnlyStatusMinusOneIsStamped() throws Exception {
        // Status -1 is the only failure case that stamps lastFailureTimeMs.
        OfferLoader loader = load(200, "{\"status\":-1,\"msg\":\"blocked\"}");
        assertEquals("blocked", loader.errorMessage);
        assertTrue(loader.offers.isEmpty());
        assertTrue(loader.lastFailureTimeMs > 0);

        // Status 1 with an empty ads list still counts as a failure and carries the server's msg.
        loader = load(200, "{\"status\":1,\"msg\":\"none\",\"data\":{\"ads\":[]}}");
        assertEquals("none", loader.errorMessage);
        assertTrue(loader.offers.isEmpty());
        assertEquals(0, loader.lastFailureTimeMs);

        // An HTTP 503 yields the generic "network error" message and no timestamp.
        loader = load(503, "busy");
        assertEquals("network error", loader.errorMessage);
        assertEquals(0, loader.lastFailureTimeMs);
    }
}
