/*
 * Drives the launch screen's navigation graph. The nav host starts on FirstFragment, button_first
 * moves it to SecondFragment and button_mid to ThirdFragment. The result is checked both through
 * the fragment shown and through the controller's current destination.
 */
package com.Elrerix.LittleNightmares2Walkthrough;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FragmentsTest extends AppTestBase {

    @Test
    public void theLaunchScreenHostsFirstThenSecondThenThirdFragment() {
        MainActivity activity = launch(MainActivity.class);
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        assertTrue(shown(host) instanceof FirstFragment);
        shown(host).requireView().findViewById(R.id.button_first).performClick();
        // Navigation commits its fragment transaction on the main looper, so the looper must run
        // before the new fragment is shown.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(host) instanceof SecondFragment);
        shown(host).requireView().findViewById(R.id.button_mid).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(host) instanceof ThirdFragment);
        assertEquals(R.id.ThirdFragment, host.getNavController().getCurrentDestination().getId());
    }

    /**
     * The host marks the fragment of its current destination as the primary navigation fragment of
     * its child manager.
     */
    private static Fragment shown(NavHostFragment host) {
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }
}
