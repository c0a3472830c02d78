package ad.sdk.core.api;

import sdk.init.SdkInitializer;

/**
 * Hands out the one SdkInitializer of the process.
 */
public final class SdkInitializerFactory {

    private static final SdkInitializer initializer = new SdkInitializer();

    public static SdkInitializer getInitializer() {
        return initializer;
    }
}
