package ad.sdk.core.api;

import splash.SplashController;

/**
 * A splash unit as the app sees it: the controller that loads and shows it, set to the given skip
 * rule and countdown seconds.
 */
public class SplashHandler {

    public SplashController controller;

    public SplashHandler(String placementId, String unitId, boolean canSkip, int countDownTime) {
        controller = new SplashController(placementId, unitId);
        controller.allowSkip = canSkip;
        controller.countdown = countDownTime;
    }
}
