/*
 * Acts as the store listener given to the download configuration; the initializer argument is
 * unused.
 */
package sdk.init;

import ads.sdk.base.core.download.store.DbListener;

public final class SdkInitCallback implements DbListener {

    public SdkInitCallback(SdkInitializer initializer) {
    }
}
