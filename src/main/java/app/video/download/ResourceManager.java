package app.video.download;

import android.net.Uri;
import android.text.TextUtils;

import app.ads.sdk.core.context.SdkContext;
import app.tools.CommonUtils;
import download.DownloadTask;
import download.TaskBuilder;
import download.core.DownloadError;
import download.core.DownloadListener;
import download.core.DownloadRequest;
import download.core.ResourceType;

import java.io.File;

/**
 * Keeps the campaigns' downloaded files, one file per URL, fetched through the SDK's download
 * manager.
 */
public final class ResourceManager {

    private static final ResourceManager instance = new ResourceManager();

    public interface ResourceLoadCallback {
        void onSuccess(String key);

        void onFailed(String key, String error);
    }

    public static ResourceManager getInstance() {
        return instance;
    }

    /** Downloads a creative page; the callback hears once, on a download thread. */
    public void download(String url, ResourceLoadCallback callback) {
        fetch(url, ResourceType.DOWNLOAD_RESOURCE_TYPE_HTML, callback);
    }

    /** The URL of the downloaded copy, for the web view. */
    public String getLocalPath(String url) {
        return "file://" + file(url).getPath();
    }

    public static File file(String url) {
        File dir = new File(SdkContext.getInstance().context.getFilesDir(), "resource");
        return new File(dir, CommonUtils.hash(url) + "_" + Uri.parse(url).getLastPathSegment());
    }

    /**
     * Downloads url unless its file is complete already. An empty url does nothing; a null
     * callback hears nothing.
     */
    public static void fetch(final String url, ResourceType type, final ResourceLoadCallback callback) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        File file = file(url);
        if (file.isFile()) {
            if (callback != null) {
                callback.onSuccess(url);
            }
            return;
        }
        TaskBuilder<String> builder = new TaskBuilder<>(new DownloadRequest<>(url, url, file.getPath(), 0, type));
        builder.listener = new DownloadListener<String>() {
            @Override
            public void onStart(DownloadRequest<String> request) {
            }

            @Override
            public void onComplete(DownloadRequest<String> request) {
                if (callback != null) {
                    callback.onSuccess(url);
                }
            }

            @Override
            public void onFailure(DownloadRequest<String> request, DownloadError error) {
                if (callback != null) {
                    callback.onFailed(url, String.valueOf(error.exception));
                }
            }
        };
        new DownloadTask<>(builder).enqueue();
    }
}
