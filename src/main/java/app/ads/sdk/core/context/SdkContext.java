package app.ads.sdk.core.context;

import android.content.Context;

/**
 * The SDK's runtime state: its context and the app id and key it was initialised with.
 */
public final class SdkContext {

    private static final SdkContext instance = new SdkContext();

    public Context context;
    public String appId;
    public String appKey;

    public static SdkContext getInstance() {
        return instance;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }
}
