/*
 * Copies the app context and three init values from the params map into the shared SDK context,
 * then records this manager as the SDK core.
 */
package ads.sdk.core.foundation.runtime;

import android.content.Context;

import ads.sdk.core.foundation.runtime.state.SdkStateManager;
import app.ads.sdk.core.context.SdkContext;

import java.util.Map;

/**
 * Takes the init parameters into the SDK context and marks the SDK configured.
 */
public final class SdkCoreManager {

    private static final SdkCoreManager instance = new SdkCoreManager();

    public String startupCrash;

    public static SdkCoreManager getInstance() {
        return instance;
    }

    public void configure(Map<String, String> params, Context context) {
        SdkContext sdkContext = SdkContext.getInstance();
        if (context != null) {
            // The application context is kept rather than the caller's, so an activity passed in
            // is not held.
            sdkContext.context = context.getApplicationContext();
        }
        // A null map leaves earlier values in place, while a missing key sets its field to null.
        if (params != null) {
            sdkContext.appId = params.get("mintegral_appid");
            sdkContext.appKey = params.get("mintegral_appkey");
            startupCrash = params.get("mintegral_appstartupcarsh");
        }
        // Runs even when both arguments are null, so the SDK counts as configured after any call.
        SdkStateManager.getInstance().core = this;
    }
}
