/*
 * Passes a finished image load to SplashAdLoader.onLoadSuccess with the campaign and request type
 * it was built with. The call comes straight from the image loader's callback and does not go
 * through the loader's handler. A failed image load is ignored.
 */
package app.splash.load;

import android.graphics.Bitmap;

import app.base.core.image.ImageLoadCallback;
import app.base.entity.Campaign;

public final class ImageLoadHandler implements ImageLoadCallback {

    public final SplashAdLoader loader;
    public final Campaign campaign;
    public final int requestType;

    public ImageLoadHandler(SplashAdLoader loader, Campaign campaign, int requestType) {
        this.loader = loader;
        this.campaign = campaign;
        this.requestType = requestType;
    }

    @Override
    public final void onSuccess(Bitmap bitmap, String key) {
        loader.onLoadSuccess(campaign, requestType);
    }

    @Override
    public final void onFailed(String key, String msg) {
    }
}
