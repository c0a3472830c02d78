/*
 * Tests the level picker. Its ten thumbnails must load through Glide from the local server, and
 * the banner must sit in its container. Each of the eleven buttons must open its screen, both
 * directly and after a mediation interstitial closes.
 */
package com.Elrerix.LittleNightmares2Walkthrough;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ImageView;

import com.bumptech.glide.R.id;

import com.drateno.advert.adapter.TestNetwork;
import com.drateno.advert.open.Yodo1Advert;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.ads.helper.AdSettings;
@RunWith(RobolectricTestRunner.class)
public class SelectionAcivityTest extends AppTestBase {
    /**
     * BUTTONS and SCREENS are parallel arrays: button i opens SCREENS[i], with back_btn last,
     * leading to MainActivity.
     */
    private static final int[] BUTTONS = {R.id.data_one_btn, R.id.data_two_btn, R.id.data_three_btn,
            R.id.data_four_btn, R.id.data_five_btn, R.id.data_six_btn, R.id.data_seven_btn,
            R.id.data_eight_btn, R.id.data_nine_btn, R.id.data_ten_btn, R.id.back_btn};
    private static final Class<?>[] SCREENS = {Data_one.class, Data_Two.class, Data_three.class,
            Data_four.class, Data_five.class, Data_sex.class, Data_seven.class, Data_eight.class,
            Data_nine.class, Data_ten.class, MainActivity.class};

    @Test
    public void pickerShowsTheTenThumbnailsInTheCodesOrderAndTheBanner() {
        fetchConfig(null);
        SelectionAcivity picker = launch(SelectionAcivity.class);
        for (int i = 0; i < 10; i++) {
            ImageView thumbnail = picker.findViewById(BUTTONS[i]);
            waitForImage(thumbnail);
            // button n shows thumbnail n+1, and button ten thumbnail 2
            int image = i == 0 ? 1 : i == 9 ? 2 : i + 2;
            // Glide keeps its request on the view under its own tag, taken from Glide's R.id
            // rather than the app's. The request's text names the loaded URL.
            assertTrue(thumbnail.getTag(id.glide_custom_view_target_tag).toString()
                    .contains("model=http://walkthrough.example/images/thumb_" + image + ".png,"));
            assertEquals(1, server.hits("/images/thumb_" + image + ".png").size());
        }
        assertEquals(picker.findViewById(R.id.adViewContainer), app.bannerView.getParent());
    }

    @Test
    public void everyButtonOpensItsScreenAndEveryThirdTapAfterTheInterstitial() {
        fetchConfig("{\"ads_provider\":\"facebook\",\"interstitialPlacementId\":\"i1\",\"nativePlacementId\":\"n1\","
                + "\"nativeBannerPlacementId\":\"nb1\",\"interstitial\":\"x1\",\"banner\":\"b1\",\"interstitialAdUnitId\":\"u1\"}");
        SelectionAcivity picker = launch(SelectionAcivity.class);
        for (int i = 0; i < BUTTONS.length; i++) {
            // Every third tap goes through the facebook interstitial. next runs the looper first,
            // so each tap must still end on its screen.
            picker.findViewById(BUTTONS[i]).performClick();
            assertEquals(SCREENS[i].getName(), next(picker));
        }
    }

    @Test
    public void aMediationInterstitialOpensTheTappedScreenOnCloseAndBackTheLaunchScreen() {
        SelectionAcivity picker = launch(SelectionAcivity.class);
        TestNetwork network = mediationReady(picker);
        for (int i = 0; i < BUTTONS.length; i++) {
            // Set before each tap so that every tap is a third.
            AdSettings.clickCount = 2;
            picker.findViewById(BUTTONS[i]).performClick();
            assertEquals(null, next(picker));
            network.shown.onEvent(0, "net_a");
            assertEquals(SCREENS[i].getName(), next(picker));
            // The show consumed the ad, so the loop waits for a new one before the next button.
            waitFor(() -> Yodo1Advert.interstitialIsReady(picker));
        }
    }
}
