/*
 * Holds one show's controller, campaign and listener, which SplashController reads back through
 * splashState to report show failure or success.
 */
package splash;

import ad.sdk.core.api.ShowFailedListener;
import app.base.entity.Campaign;

public final class SplashShowInfo {
    public SplashController controller;
    public ShowFailedListener listener;
    public Campaign campaign;

    public SplashShowInfo(SplashController controller, ShowFailedListener listener, Campaign campaign) {
        this.controller = controller;
        this.listener = listener;
        this.campaign = campaign;
    }
}
