/*
 * Passes each download-layer log line to the SDK Logger unchanged; the initializer argument is
 * unused.
 */
package sdk.init;

import ads.sdk.base.core.download.log.DbLogger;
import ads.sdk.core.foundation.log.Logger;

public final class SdkLogger implements DbLogger {

    public SdkLogger(SdkInitializer initializer) {
    }

    @Override
    public final void log(String logTag, String logMsg) {
        Logger.log(logTag, logMsg);
    }
}
