package com.Elrerix.LittleNightmares2Walkthrough;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import androidx.test.core.app.ApplicationProvider;

import com.bumptech.glide.Glide;
import com.drateno.advert.adapter.TestNetwork;
import com.drateno.advert.factory.AdapterFactory;
import com.drateno.advert.helper.AdvertHelper;
import com.drateno.advert.open.Yodo1Advert;
import com.drateno.nohttp.NoHttp;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;

import java.util.function.BooleanSupplier;

import app.ads.helper.AdSettings;
import localserver.LocalServer;

/**
 * Runs each test against the local server: the config URL points at it, and the JVM's http proxy
 * sends the image URLs of the string resources to it.
 */
public abstract class AppTestBase {
    protected LocalServer server;
    protected AppController app;

    @Before
    public void startServer() throws Exception {
        server = LocalServer.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        app = ApplicationProvider.getApplicationContext();
        app.configUrl = server.url("/walkthrough_config.json");
        AppController.adProvider = "";
        AppController.interstitialPlacementId = "";
        AppController.nativePlacementId = "";
        AppController.nativeBannerPlacementId = "";
        AdSettings.guideCount = 0;
        AdSettings.counter = 0;
        AdSettings.clickCount = 0;
        // a mediation SDK left ready by an earlier test would take every third tap
        AdvertHelper.InstanceHolder.INSTANCE = new AdvertHelper();
        AdapterFactory.getInstance().getAdapters().clear();
    }

    @After
    public void stopServer() {
        NoHttp.baseUrl = null;
        Glide.tearDown();
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.close();
    }

    /** Fetches the given config JSON (or the file in stubs/data when null) as the app start does. */
    protected void fetchConfig(String json) {
        if (json != null) {
            server.route("/walkthrough_config.json", hit -> LocalServer.Reply.text(200, "application/json", json));
        }
        app.fetchConfig();
        waitFor(() -> !AppController.interstitialPlacementId.isEmpty());
    }

    /** Starts the mediation SDK with its test network net_a filling interstitials. */
    protected TestNetwork mediationReady(Activity activity) {
        NoHttp.baseUrl = server.url("");
        server.route("/onlineconfig/app-key.json", hit -> LocalServer.Reply.text(200, "application/json",
                "{\"Platform_InterstitialAd\":{\"switch\":true,\"interval\":0,\"placements\":[\"default\"],"
                        + "\"networks\":[{\"advertCode\":\"net_a\",\"ratio\":\"1\",\"maxShowTimes\":\"-1\"}]}}"));
        Yodo1Advert.initSDK(activity, "app-key");
        waitFor(() -> Yodo1Advert.interstitialIsReady(activity));
        return (TestNetwork) AdapterFactory.getInstance().getAdapters().get("net_a");
    }

    /** Runs the main looper until the condition holds (background threads deliver to it). */
    protected static void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static void waitForImage(ImageView view) {
        waitFor(() -> view.getDrawable() instanceof BitmapDrawable);
    }

    protected static <T extends Activity> T launch(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    /** The screen the activity started last, after the main looper has run. */
    protected static String next(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }
}
