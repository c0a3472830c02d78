/*
 * Relays the video preload result for one campaign to its loader. Both callbacks first set the
 * splash view's video-ready flag, then post to the loader's main-thread handler: what 3 with the
 * campaign on success, or what 2 with the key as the failure text.
 */
package app.splash.load;

import android.os.Message;

import app.base.entity.Campaign;
import app.video.listener.VideoReadyCallback;

public final class VideoReadyHandler implements VideoReadyCallback {

    public final SplashAdLoader loader;
    public final Campaign campaign;

    public VideoReadyHandler(SplashAdLoader loader, Campaign campaign) {
        this.loader = loader;
        this.campaign = campaign;
    }

    @Override
    public final void onSuccess(String key) {
        loader.splashView.setVideoReady(true);
        Message msg = Message.obtain();
        msg.obj = campaign;
        msg.what = 3;
        loader.handler.sendMessage(msg);
    }

    @Override
    public final void onFailed(String key, String error) {
        loader.splashView.setVideoReady(false);
        Message msg = Message.obtain();
        msg.obj = key;
        msg.what = 2;
        loader.handler.sendMessage(msg);
    }
}
