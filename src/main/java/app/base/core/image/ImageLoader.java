/*
 * Fetches an image through ResourceManager's image download and decodes the stored file to a
 * Bitmap on the thread that runs the download callback. It then posts the outcome to the main
 * thread through one Handler. The context passed to getInstance is not used.
 */
package app.base.core.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import app.video.download.ResourceManager;
import download.core.ResourceType;

/**
 * Downloads and decodes campaign images, answering on the main thread.
 */
public final class ImageLoader {

    private static ImageLoader instance;

    public final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Synchronized so that two threads making the first call cannot create two instances.
     */
    public static synchronized ImageLoader getInstance(Context context) {
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }

    public void load(final String url, final ImageLoadCallback callback) {
        ResourceManager.fetch(url, ResourceType.DOWNLOAD_RESOURCE_TYPE_IMAGE, new ResourceManager.ResourceLoadCallback() {
            @Override
            public void onSuccess(String key) {
                // Reads the file ResourceManager keeps for url, not the callback's key. decodeFile
                // gives null for a file it cannot read or decode.
                final Bitmap bitmap = BitmapFactory.decodeFile(ResourceManager.file(url).getPath());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A null bitmap becomes onFailed with a fixed message, so each load still
                        // gets exactly one answer.
                        if (bitmap != null) {
                            callback.onSuccess(bitmap, url);
                        } else {
                            callback.onFailed(url, "cannot decode image");
                        }
                    }
                });
            }

            @Override
            public void onFailed(String key, final String error) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The requested url is reported, not the download key, the same as on the
                        // success path.
                        callback.onFailed(url, error);
                    }
                });
            }
        });
    }
}
