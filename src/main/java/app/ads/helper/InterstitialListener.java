/*
 * Decides which screen follows an interstitial ad. Both the closed and the show-failed callbacks
 * call openNext, so the user moves on whether or not the ad appeared. The picker screen leads to
 * its chosen level, and any other screen leads back to the picker.
 */
package app.ads.helper;

import android.app.Activity;
import android.content.Intent;

import com.Elrerix.LittleNightmares2Walkthrough.Data_Two;
import com.Elrerix.LittleNightmares2Walkthrough.Data_eight;
import com.Elrerix.LittleNightmares2Walkthrough.Data_five;
import com.Elrerix.LittleNightmares2Walkthrough.Data_four;
import com.Elrerix.LittleNightmares2Walkthrough.Data_nine;
import com.Elrerix.LittleNightmares2Walkthrough.Data_one;
import com.Elrerix.LittleNightmares2Walkthrough.Data_seven;
import com.Elrerix.LittleNightmares2Walkthrough.Data_sex;
import com.Elrerix.LittleNightmares2Walkthrough.Data_ten;
import com.Elrerix.LittleNightmares2Walkthrough.Data_three;
import com.Elrerix.LittleNightmares2Walkthrough.MainActivity;
import com.Elrerix.LittleNightmares2Walkthrough.SelectionAcivity;
import com.drateno.advert.callback.InterstitialCallback;
import com.drateno.advert.entity.AdErrorCode;

/**
 * Opens the next screen once a mediation interstitial closes or fails to show: from the level
 * picker the screen of its selectedLevel (11 is MainActivity), from any other screen the picker.
 */
public class InterstitialListener implements InterstitialCallback {
    /**
     * Indexed by selectedLevel: slots 1 to 10 are the level screens in order and 11 is
     * MainActivity. Slot 0 holds no screen, so selectedLevel must lie in 1 to 11.
     */
    private static final Class<?>[] LEVELS = {null, Data_one.class, Data_Two.class, Data_three.class,
            Data_four.class, Data_five.class, Data_sex.class, Data_seven.class, Data_eight.class,
            Data_nine.class, Data_ten.class, MainActivity.class};

    private final Activity activity;

    public InterstitialListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onInterstitialShowFailed(AdErrorCode adErrorCode) {
        openNext();
    }

    /**
     * Showing and clicking need no action here, because navigation waits for the close.
     */
    @Override
    public void onInterstitialShowSucceeded() {
    }

    @Override
    public void onInterstitialClosed() {
        openNext();
    }

    @Override
    public void onInterstitialClicked() {
    }

    /**
     * Example: on SelectionAcivity with selectedLevel 6, LEVELS[6] is Data_sex, so that screen
     * starts. On Data_three the picker starts.
     */
    private void openNext() {
        Class<?> next = SelectionAcivity.class;
        if (activity instanceof SelectionAcivity) {
            next = LEVELS[((SelectionAcivity) activity).selectedLevel];
        }
        // Only starts the new screen; the current activity is not finished here.
        activity.startActivity(new Intent(activity, next));
    }
}
