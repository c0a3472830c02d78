package ad.sdk.core.splash.controller;

import ad.sdk.core.api.LoadSuccessListener;
import splash.SplashController;

/**
 * Ties a splash loader's outcome to its controller and the caller's load listener.
 */
public class SplashLoadCallback {

    public SplashController controller;
    public LoadSuccessListener loadListener;
    public String unitId;
    public String requestId;

    public SplashLoadCallback(SplashController controller, String unitId) {
        this.controller = controller;
        this.unitId = unitId;
    }

    /** Reports a failed load once, while the controller is loading, and ends its loading. */
    public void notifyLoadFailed(String msg, int requestType) {
        if (controller != null && controller.loading) {
            if (loadListener != null) {
                loadListener.onLoadFailed(msg, requestType);
            }
            controller.loading = false;
        }
    }
}
