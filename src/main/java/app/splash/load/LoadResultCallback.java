package app.splash.load;

import android.os.Message;

import app.base.entity.Campaign;
import app.video.download.ResourceManager;

/**
 * Receives the resource download result for one campaign and hands it to the loader.
 */
public final class LoadResultCallback implements ResourceManager.ResourceLoadCallback {

    public final SplashAdLoader loader;
    public final Campaign campaign;
    public final int requestType;

    public LoadResultCallback(SplashAdLoader loader, Campaign campaign, int requestType) {
        this.loader = loader;
        this.campaign = campaign;
        this.requestType = requestType;
    }

    @Override
    public final void onSuccess(String key) {
        // Success posts message 1 so the local page loads on the main thread with this campaign's
        // request type.
        Message msg = Message.obtain();
        msg.what = 1;
        msg.obj = campaign;
        msg.arg1 = requestType;
        loader.handler.sendMessage(msg);
    }

    @Override
    public final void onFailed(String key, String error) {
        Message msg = Message.obtain();
        msg.what = 2;
        // The handler treats only a String obj as a failure, so the error text is sent;
        // ResourceManager always passes a non-null String.
        msg.obj = error;
        loader.handler.sendMessage(msg);
    }
}
