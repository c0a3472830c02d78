/*
 * Runnable that asks the wrapped timer task's helper to show its error page for that task's
 * activity.
 */
package com.drateno.advert.rewardgame;

public class ShowErrorPageTask implements Runnable {
    private final StartTimerTask timerTask;

    public ShowErrorPageTask(StartTimerTask timerTask) {
        this.timerTask = timerTask;
    }

    @Override
    public void run() {
        timerTask.helper.showErrorPage(timerTask.activity);
    }
}
