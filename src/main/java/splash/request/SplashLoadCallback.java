/*
 * Returns splash load failures to the owning loader and carries a retry count that the response
 * path passes on. Each failure is logged, reported through failLoad with the listener's token and
 * request type, and resets the loader's offset to zero.
 */
package splash.request;

import ads.sdk.core.foundation.log.Logger;
import app.splash.load.SplashAdLoader;

public abstract class SplashLoadCallback extends SplashLoadRequest {

    public int retryCount;

    public SplashLoadCallback(int retryCount){
        this.retryCount = retryCount;
    }

    @Override
    public final void onLoadFailed(int errorCode, String message) {
        // The only concrete subclass is the loader's listener
        SplashAdLoader.SplashLoaderListener listener = (SplashAdLoader.SplashLoaderListener) this;
        Logger.d("SplashLoadManager", message);
        listener.loader.failLoad(message, listener.token, listener.requestType);
        listener.loader.offset = 0;
    }
}
