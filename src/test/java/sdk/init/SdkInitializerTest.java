/*
 * Checks the SdkInitializer singleton's order of use. Consent and authority calls made before init
 * change nothing. init copies the app id and key from the static initParams into SdkContext and
 * posts message 1 on the scheduler. Later calls map consent to state values and write authority
 * and do-not-track entries to preferences. A second init keeps the same client, request queue and
 * database thread.
 */
package sdk.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.SharedPreferences;

import ad.sdk.core.api.SdkInitializerFactory;
import ads.sdk.core.foundation.net.schedule.MessageScheduler;
import ads.sdk.core.foundation.runtime.state.SdkStateManager;
import ads.sdk.core.foundation.storage.prefs.SdkPreferences;
import app.ads.sdk.core.context.SdkContext;
import app.net.request.SdkInitHelper;
import download.AppContextHolder;

import okhttp3.OkHttpClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SdkInitializerTest {

    /**
     * Counts live threads named mtg_db_thread, to show that a second init starts no second one.
     */
    private static long dbThreads() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().equals("mtg_db_thread")).count();
    }

    @Test
    public void initTakesTheParamsThenStoresConsentAuthorityAndDoNotTrack() {
        Application app = RuntimeEnvironment.getApplication();
        // Clears the singletons' fields so the result does not depend on earlier tests in the same
        // JVM.
        SdkContext.getInstance().context = null;
        SdkPreferences.getInstance().sharedPreferences = null;
        SdkStateManager state = SdkStateManager.getInstance();
        state.core = null;
        state.consent = 0;
        SharedPreferences prefs = app.getSharedPreferences("mintegral", 0);

        SdkInitializer initializer = SdkInitializerFactory.getInitializer();
        assertSame(initializer, SdkInitializerFactory.getInitializer());
        // Before init has set the context, these calls leave consent at 0 and store nothing.
        initializer.setAuthority(app, "authority_all_info", 1);
        initializer.setConsent(app, 1);
        assertEquals(0, state.consent);
        assertFalse(prefs.contains("authority_device_id"));

        initializer.context = app;
        // initParams is static and must be set before init, which reads the id and key from it.
        SdkInitializer.initParams = initializer.buildInitParams("id1", "key1");
        initializer.init();
        assertEquals("id1", SdkContext.getInstance().getAppId());
        assertEquals("key1", SdkContext.getInstance().getAppKey());
        assertTrue(MessageScheduler.getInstance().handler.hasMessages(1));

        // Consent 0 is stored as 2 and consent 1 as 1.
        initializer.setConsent(app, 0);
        assertEquals(2, state.consent);
        initializer.setConsent(app, 1);
        assertEquals(1, state.consent);
        // authority_all_info 0 writes "0" to the three authority keys, while another key is stored
        // under its own name.
        initializer.setAuthority(app, "authority_all_info", 0);
        initializer.setAuthority(app, "authority_other", 1);
        initializer.setDoNotTrack(true);
        assertEquals("0", prefs.getString("authority_general_data", null));
        assertEquals("0", prefs.getString("authority_device_id", null));
        assertEquals("0", prefs.getString("authority_serial_id", null));
        assertEquals("1", prefs.getString("authority_other", null));
        assertEquals(1, prefs.getInt("authority_dnt", -1));

        // Keeps the first init's client and queue, so the repeat init can be checked for reusing
        // them.
        OkHttpClient client = AppContextHolder.getInstance().httpClient;
        Object queue = SdkInitHelper.requestQueue;
        initializer.init();
        assertEquals(1, dbThreads());
        assertSame(client, AppContextHolder.getInstance().httpClient);
        assertSame(queue, SdkInitHelper.requestQueue);
    }
}
