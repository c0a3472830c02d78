package app.base.core.image;

import android.graphics.Bitmap;

/**
 * Hears, on the main thread, whether an image loaded.
 */
public interface ImageLoadCallback {
    void onSuccess(Bitmap bitmap, String key);

    void onFailed(String key, String msg);
}
