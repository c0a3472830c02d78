/*
 * Covers the launch screen against the local server. It checks the picture and the banner for each
 * provider, and the rate and share intents. It checks the guide button's every-third-tap
 * interstitial under AdMob, the facebook provider, the mediation SDK and the mintegral_gp adapter.
 * It also checks the back button's offline exit dialog. Most tests set guideCount or clickCount to
 * 2 so that the next tap is the third. The opened screen is read through next, which runs the main
 * looper first, so a screen opened after an ad closes is still seen.
 */
package com.Elrerix.LittleNightmares2Walkthrough;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drateno.advert.adapter.TestNetwork;
import com.drateno.advert.factory.AdapterFactory;
import com.drateno.advert.helper.AdvertHelper;
import com.drateno.advert.open.Yodo1Advert;
import com.drateno.nohttp.NoHttp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.SdkConfig;
import app.ads.helper.AdSettings;
import localserver.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTestBase {
    /**
     * The picker's class name, compared with the component of each started intent.
     */
    private static final String PICKER = SelectionAcivity.class.getName();

    @Test
    public void launchScreenShowsThePictureAndTheAdMobBanner() {
        // With null, the config comes from the stub file, which these tests expect to select
        // AdMob. NoHttp is then aimed at the local server so that the mediation SDK's requests
        // reach it.
        fetchConfig(null);
        NoHttp.baseUrl = server.url("");
        MainActivity activity = launch(MainActivity.class);
        waitForImage(activity.findViewById(R.id.imageView));
        assertEquals(1, server.hits("/images/main.png").size());
        // The AdMob banner must hang directly under the launch screen's root layout.
        assertSame(activity.findViewById(R.id.root_layout), app.bannerView.getParent());
        // Mediation setup finishes off the main thread, so its flags are polled while the looper
        // runs.
        waitFor(() -> AdvertHelper.getInstance().playListsInitialized);
        assertTrue(AdvertHelper.getInstance().coreInitialized);
    }

    @Test
    public void launchScreenWithAnEmptyProviderShowsTheAudienceNetworkBanner() {
        fetchConfig("{\"ads_provider\":\"\",\"interstitialPlacementId\":\"i1\",\"nativePlacementId\":\"n1\","
                + "\"nativeBannerPlacementId\":\"nb1\",\"interstitial\":\"x1\",\"banner\":\"b1\",\"interstitialAdUnitId\":\"u1\"}");
        MainActivity activity = launch(MainActivity.class);
        ViewGroup root = activity.findViewById(R.id.root_layout);
        // Child 1 is the added banner text, and the AdMob banner view must stay detached.
        waitFor(() -> root.getChildCount() == 2);
        assertEquals("Banner ad fb://facebook.com/nb1", ((TextView) root.getChildAt(1)).getText().toString());
        assertNull(app.bannerView.getParent());
    }

    @Test
    public void rateOpensTheStoreAndFallsBackToTheWebPage() {
        MainActivity activity = launch(MainActivity.class);
        activity.findViewById(R.id.rate_btn).performClick();
        // Activity checking is off by default, so the market intent is recorded even though no
        // store app resolves it.
        assertEquals(Uri.parse("market://details?id=com.Bestrdapps.LittleNightmares2Walkthrough"),
                shadowOf(activity).getNextStartedActivity().getData());

        Uri web = Uri.parse("https://play.google.com/store/apps/details?id=com.Bestrdapps.LittleNightmares2Walkthrough");
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // The resolver is registered only for the web URL. With activity checking on, starting the
        // market intent fails, and the app must then fall back to the web page.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, web), browser);
        shadowOf(app).checkActivities(true);
        activity.findViewById(R.id.rate_btn).performClick();
        assertEquals(web, shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void shareOffersAChooserOfPlainText() {
        MainActivity activity = launch(MainActivity.class);
        activity.findViewById(R.id.share_btn).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the actual send intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("Your body here", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void everyThirdGuideTapGoesThroughTheAudienceNetworkInterstitial() {
        // before the config arrives no interstitial can load: the third tap opens the picker at once
        AdSettings.guideCount = 2;
        // guideCount 2 before launch makes this first tap the third. The count must end at 0,
        // since two later taps bring it to exactly 2.
        MainActivity early = launch(MainActivity.class);
        early.findViewById(R.id.gotoGuide).performClick();
        assertEquals(PICKER, shadowOf(early).getNextStartedActivity().getComponent().getClassName());

        fetchConfig("{\"ads_provider\":\"facebook\",\"interstitialPlacementId\":\"i1\",\"nativePlacementId\":\"n1\","
                + "\"nativeBannerPlacementId\":\"nb1\",\"interstitial\":\"x1\",\"banner\":\"b1\",\"interstitialAdUnitId\":\"u1\"}");
        MainActivity activity = launch(MainActivity.class);
        // Starting from 0, these two taps raise guideCount to 2, and each opens the picker
        // directly.
        activity.findViewById(R.id.gotoGuide).performClick();
        assertEquals(PICKER, shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.gotoGuide).performClick();
        assertEquals(PICKER, shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(2, AdSettings.guideCount);
        // the third tap shows the loaded interstitial; the picker opens once it is dismissed
        activity.findViewById(R.id.gotoGuide).performClick();
        // The third tap starts nothing at first. Once next has idled the looper, the picker must
        // have started and the count must be reset to 0.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(PICKER, next(activity));
        assertEquals(0, AdSettings.guideCount);
    }

    @Test
    public void theThirdGuideTapWithAdMobOpensThePickerAndShowsTheInterstitial() {
        fetchConfig(null);
        MainActivity activity = launch(MainActivity.class);
        // The stub config brings an AdMob interstitial, which must be loaded before the third tap
        // for the show path to run.
        waitFor(() -> app.interstitialAd.isLoaded());
        AdSettings.guideCount = 2;
        activity.findViewById(R.id.gotoGuide).performClick();
        // Showing consumes the ad, so it reports not loaded right after the tap.
        assertFalse(app.interstitialAd.isLoaded());
        assertEquals(PICKER, next(activity));
        // closing it loads the next one
        assertTrue(app.interstitialAd.isLoaded());
    }

    @Test
    public void theThirdGuideTapWithAReadyMediationInterstitialOpensThePickerWhenItClosesOrFails() {
        MainActivity activity = launch(MainActivity.class);
        TestNetwork network = mediationReady(activity);
        AdSettings.guideCount = 2;
        // With a mediation interstitial ready, the third tap starts nothing until the kept
        // callback gets event 0.
        activity.findViewById(R.id.gotoGuide).performClick();
        assertNull(next(activity));
        network.shown.onEvent(0, "net_a");
        assertEquals(PICKER, next(activity));

        // The show consumed the adapter's ad, so the SDK must load another one before the second
        // attempt.
        waitFor(() -> Yodo1Advert.interstitialIsReady(activity));
        // With failShow set, the adapter answers the show with an error, and the picker must open
        // without waiting.
        network.failShow = true;
        AdSettings.guideCount = 2;
        activity.findViewById(R.id.gotoGuide).performClick();
        assertEquals(PICKER, next(activity));
    }

    @Test
    public void theThirdGuideTapShowsTheMintegralInterstitialAndOpensThePickerWhenItClosesOrFails() {
        serveMintegralOffer();
        MainActivity activity = launch(MainActivity.class);
        BooleanSupplier loaded = mintegralLoaded(activity);
        waitFor(loaded);
        AdSettings.guideCount = 2;
        activity.findViewById(R.id.gotoGuide).performClick();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The mintegral_gp interstitial is added as the last child of the content view.
        View ad = content.getChildAt(content.getChildCount() - 1);
        ad.performClick();
        // Clicking the ad opens nothing. Only after five seconds of looper time is the ad removed
        // and the picker started.
        assertNull(next(activity));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(ad.getParent());
        assertEquals(PICKER, next(activity));

        // the close loads the next one; a show on a finishing screen fails and opens the picker too
        waitFor(loaded);
        // Exactly two interstitial offer requests are expected: the first load and the reload
        // after the close. The body is matched on its ending because other requests also reach
        // /offer.
        assertEquals(2, server.hits("/offer").stream().filter(hit -> hit.body.endsWith("=interstitial")).count());
        // On a finishing screen the show fails, and that failure must still open the picker.
        activity.finish();
        AdSettings.guideCount = 2;
        activity.findViewById(R.id.gotoGuide).performClick();
        assertEquals(PICKER, next(activity));
    }

    @Test
    public void theMintegralInterstitialOfTheThirdLevelTapShowsOverThePickerAndOpensTheLevel() {
        serveMintegralOffer();
        // The controller is kept so that the launch screen can be paused and stopped once the
        // picker takes over.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(mintegralLoaded(main.get()));
        // guideCount is 0 here, so this tap only opens the picker and leaves the loaded ad for the
        // picker's own tap.
        main.get().findViewById(R.id.gotoGuide).performClick();
        Intent toPicker = shadowOf(main.get()).getNextStartedActivity();
        main.pause().stop();
        // The picker is built from the intent the launch screen started.
        SelectionAcivity picker = Robolectric.buildActivity(SelectionAcivity.class, toPicker).setup().get();

        // clickCount 2 makes this level tap the third. The ad must then appear over the picker,
        // showing the id of offer o1.
        AdSettings.clickCount = 2;
        picker.findViewById(R.id.data_one_btn).performClick();
        ViewGroup content = picker.findViewById(android.R.id.content);
        TextView ad = (TextView) content.getChildAt(content.getChildCount() - 1);
        assertEquals("Ad o1", ad.getText().toString());
        ad.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The click must reach the SDK as event code 2 on the show callback, which is seen only in
        // its log.
        assertTrue(ShadowLog.getLogsForTag("[Drateno]").stream()
                .anyMatch(log -> log.msg.contains("showInterstitialAd onEvent, event code: 2,")));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(ad.getParent());
        // The chosen level opens only after the ad has been removed.
        assertEquals(Data_one.class.getName(), next(picker));
    }

    /** Serves one offer "o1" to the ad network SDK and fetches the config, which names mintegral_gp. */
    private void serveMintegralOffer() {
        // The offer list holds one ad with id o1, which the interstitial view displays.
        server.route("/offer", hit -> LocalServer.Reply.text(200, "application/json",
                "{\"status\":1,\"data\":{\"ads\":[{\"id\":\"o1\"}]}}"));
        NoHttp.baseUrl = server.url("");
        SdkConfig.serverBaseUrl = server.url("/");
        fetchConfig(null);
    }

    /** Asked of the adapter, since the SDK's readiness check loads again while none is loaded. */
    private static BooleanSupplier mintegralLoaded(Activity activity) {
        // The factory builds the adapter only once the config names it, so a null adapter counts
        // as not loaded.
        return () -> AdapterFactory.getInstance().getAdapters().get("mintegral_gp") != null
                && AdapterFactory.getInstance().getAdapters().get("mintegral_gp").interstitialAdvertIsLoaded(activity);
    }

    @Test
    public void backLeavesWhenOnlineAndOfflineOffersTheNativeAdDialogWithAnExit() {
        MainActivity activity = launch(MainActivity.class);
        // While online, back finishes the screen at once.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());

        fetchConfig(null);
        activity = launch(MainActivity.class);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, back must show a dialog instead of finishing.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ViewGroup ad = dialog.findViewById(R.id.native_ad_container);
        // The native ad fills its container asynchronously. Exit must then both close the dialog
        // and finish the screen.
        waitFor(() -> ad.getChildCount() == 1);
        dialog.findViewById(R.id.dialog_exit).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(activity.isFinishing());
    }
}
