package download.core;

import com.mintegral.msdk.base.download.DownloadProgress;

/**
 * Interface definition for a callback to be invoked when a download is in progress.
 *
 * @param <T> The type of data associated with the download request.
 */
public interface ProgressListener<T> {
    /**
     * Called when the download progress has been updated.
     *
     * @param request  The download request object associated with this progress update.
     * @param progress The download progress object, which contains information such as the current number of bytes received and the total number of bytes to be received.
     */
    void onProgress(DownloadRequest<T> request, DownloadProgress progress);
}
