package sdk.init;

import ads.sdk.core.foundation.download.listener.DbListener;

/**
 * Database listener handed to the download config during init.
 */
public final class SdkInitCallback implements DbListener {

    public SdkInitCallback(SdkInitializer initializer) {
    }
}
