package ads.sdk.core.foundation.runtime.state;

/**
 * SDK state: core is set once the SDK is configured; consent is 1 (given) or 2 (refused).
 */
public final class SdkStateManager {

    private static final SdkStateManager instance = new SdkStateManager();

    public volatile Object core;
    public volatile int consent;

    public static SdkStateManager getInstance() {
        return instance;
    }
}
