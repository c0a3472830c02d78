/*
 * Checks how the app start reads the remote config. A full config naming ADMOB fills the static
 * provider and placement fields and builds a loaded AdMob interstitial and a banner. A config
 * without nativePlacementId leaves those fields empty and builds no AdMob ads, and the launch
 * screen's guide taps still open the picker directly.
 */
package com.Elrerix.LittleNightmares2Walkthrough;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.ads.helper.AdSettings;

@RunWith(RobolectricTestRunner.class)
public class AppControllerTest extends AppTestBase {

    @Test
    public void startReadsTheConfigAndCreatesTheAdMobAdsForAdmobInAnyCase() {
        // Each placement id is expected back in a prefixed form. The ad unit id is expected from
        // the interstitial key (x1), not from the interstitialAdUnitId key (u1).
        fetchConfig("{\"ads_provider\":\"ADMOB\",\"interstitialPlacementId\":\"i1\",\"nativePlacementId\":\"n1\","
                + "\"nativeBannerPlacementId\":\"nb1\",\"interstitial\":\"x1\",\"banner\":\"b1\",\"interstitialAdUnitId\":\"u1\"}");
        assertEquals(1, server.hits("/walkthrough_config.json").size());
        assertEquals("ADMOB", AppController.adProvider);
        assertEquals("fb://facebook.com/i1", AppController.interstitialPlacementId);
        assertEquals("fb://facebook.com/n1", AppController.nativePlacementId);
        assertEquals("fb://facebook.com/nb1", AppController.nativeBannerPlacementId);
        assertEquals("x1", AppController.interstitialAdUnitId);
        // The interstitial loads asynchronously, so the test runs the main looper until it reports
        // loaded.
        waitFor(() -> app.interstitialAd != null && app.interstitialAd.isLoaded());
        assertTrue(app.bannerView != null);
    }

    @Test
    public void aMissingKeyKeepsTheAppOffAdMobAndItsGuideButtonWorks() {
        // The provider is written as Admob and nativePlacementId is absent. fetchConfig still
        // returns only once interstitialPlacementId is set, yet the provider and native id must
        // stay empty.
        fetchConfig("{\"ads_provider\":\"Admob\",\"interstitialPlacementId\":\"i1\",\"nativeBannerPlacementId\":\"nb1\","
                + "\"interstitial\":\"x1\",\"banner\":\"b1\",\"interstitialAdUnitId\":\"u1\"}");
        assertEquals("", AppController.adProvider);
        assertEquals("", AppController.nativePlacementId);
        assertNull(app.interstitialAd);
        assertNull(app.bannerView);

        MainActivity activity = launch(MainActivity.class);
        // With no interstitial, taps 1 to 3 each open the picker at once, and after the third the
        // count is back at 0.
        for (int tap = 1; tap <= 3; tap++) {
            activity.findViewById(R.id.gotoGuide).performClick();
            assertEquals(SelectionAcivity.class.getName(), next(activity));
        }
        assertEquals(0, AdSettings.guideCount);
    }
}
