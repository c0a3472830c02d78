/*
 * Walks the ten guide screens in two passes. In the first, the facebook provider is configured and
 * the device has no network. Each screen must request its own picture once through the proxied
 * local server and render the native and banner placeholder texts. Only four screens may show a
 * dialog, and each screen's guide button must open the picker. In the second pass the mediation
 * SDK is started on the first screen, and a third guide tap on each screen must hold the picker
 * back until the adapter's kept callback is replayed.
 */
package com.Elrerix.LittleNightmares2Walkthrough;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drateno.advert.adapter.TestNetwork;
import com.drateno.advert.open.Yodo1Advert;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import app.ads.helper.AdSettings;

@RunWith(RobolectricTestRunner.class)
public class DataScreensTest extends AppTestBase {

    @Test
    public void eachGuideScreenShowsItsImageAdsAndOfflineDialogAndLeadsToThePicker() {
        fetchConfig("{\"ads_provider\":\"facebook\",\"interstitialPlacementId\":\"i1\",\"nativePlacementId\":\"n1\","
                + "\"nativeBannerPlacementId\":\"nb1\",\"interstitial\":\"x1\",\"banner\":\"b1\",\"interstitialAdUnitId\":\"u1\"}");
        // Clearing the active network puts the app offline, which the four withDialog screens
        // answer with a dialog.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        List<Class<? extends Activity>> withDialog = Arrays.asList(Data_three.class, Data_five.class, Data_eight.class, Data_ten.class);
        // Each row pairs a screen with the image name it requests. The names are distinct, so a
        // count of one holds per screen even though the server is shared across the loop.
        Object[][] screens = {
                {Data_one.class, "png_cover"}, {Data_Two.class, "blue_cover"}, {Data_three.class, "data_5"},
                {Data_four.class, "violet_cover"}, {Data_five.class, "gold_cover"}, {Data_sex.class, "data_10"},
                {Data_seven.class, "data_11"}, {Data_eight.class, "orange_cover"}, {Data_nine.class, "yellow_cover"},
                {Data_ten.class, "data_13"}};
        for (Object[] screen : screens) {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) screen[0];
            // Dialogs from earlier screens stay recorded, so a new dialog is detected by the
            // latest dialog changing across this launch.
            Dialog before = ShadowDialog.getLatestDialog();
            Activity activity = launch(type);
            View image = activity.findViewById(R.id.cover_image);
            // Screens without cover_image show their picture in imageView_ and use guide7 instead
            // of show_mod as their guide button.
            waitForImage(image != null ? (android.widget.ImageView) image : activity.findViewById(R.id.imageView_));
            assertEquals(type.getName(), 1, server.hits("/images/" + screen[1] + ".png").size());
            View content = activity.findViewById(android.R.id.content);
            // The ad views fill in asynchronously, and hasText searches the whole content tree for
            // an exact match.
            waitFor(() -> hasText(content, "Native ad fb://facebook.com/n1") && hasText(content, "Banner ad fb://facebook.com/nb1"));
            assertEquals(type.getName(), withDialog.contains(type), before != ShadowDialog.getLatestDialog());

            activity.findViewById(image != null ? R.id.show_mod : R.id.guide7).performClick();
            assertEquals(SelectionAcivity.class.getName(), next(activity));
        }
    }

    @Test
    public void aMediationInterstitialOnEachScreensThirdGuideTapOpensThePickerWhenItCloses() {
        List<Class<? extends Activity>> screens = Arrays.asList(Data_one.class, Data_Two.class, Data_three.class,
                Data_four.class, Data_five.class, Data_sex.class, Data_seven.class, Data_eight.class, Data_nine.class,
                Data_ten.class);
        TestNetwork network = null;
        for (Class<? extends Activity> type : screens) {
            Activity activity = launch(type);
            // The SDK is started only on the first screen, and its net_a adapter is reused. Each
            // later screen still waits until the SDK reports an interstitial ready for that
            // screen.
            network = network == null ? mediationReady(activity) : network;
            waitFor(() -> Yodo1Advert.interstitialIsReady(activity));
            // Both counters are set to 2 so that the coming tap counts as a third.
            AdSettings.counter = 2;
            AdSettings.guideCount = 2;
            View button = activity.findViewById(R.id.show_mod);
            (button != null ? button : activity.findViewById(R.id.guide7)).performClick();
            // No screen may start until event 0 is replayed on the callback the adapter kept.
            assertNull(type.getName(), next(activity));
            network.shown.onEvent(0, "net_a");
            assertEquals(type.getName(), SelectionAcivity.class.getName(), next(activity));
        }
    }

    /**
     * Depth-first search for a TextView whose text equals the given string exactly. A view that is
     * neither a TextView nor a ViewGroup counts as no match.
     */
    private static boolean hasText(View view, String text) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString().equals(text);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
