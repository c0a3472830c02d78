/*
 * When the timer fires, this cancels the helper's timer and posts a ShowErrorPageTask to the
 * activity's UI thread, which shows the error page.
 */
package com.drateno.advert.rewardgame;

import android.app.Activity;

import com.drateno.sdk.kit.YLog;

import java.util.TimerTask;

public class StartTimerTask extends TimerTask {
    public final RewardGameHelper helper;
    public final Activity activity;

    public StartTimerTask(RewardGameHelper helper, Activity activity) {
        this.helper = helper;
        this.activity = activity;
    }

    @Override
    public void run() {
        YLog.d("Yodo1RewardGameHelper", "startTimer run: ");
        helper.cancelTimer();

        // With a null activity, only the timer cancel happens.
        if (activity != null) {
            activity.runOnUiThread(new ShowErrorPageTask(this));
        }
    }
}
