/*
 * Runnable that passes the stored DownloadError to the task's listener, when one is still set,
 * then calls DownloadTask.finish, which clears the listeners and starts the next task queued under
 * the same key.
 */
package download;

import download.core.DownloadError;
import download.core.DownloadListener;
import download.core.DownloadRequest;

public class FailureNotifier implements Runnable {

    public final DownloadRequest request;
    public final DownloadTask task;
    public final DownloadError error;

    public FailureNotifier(DownloadTask task, DownloadRequest request, DownloadError error) {
        this.task = task;
        this.request = request;
        this.error = error;
    }

    @Override
    public void run() {
        DownloadListener downloadListener = task.listener;
        if (downloadListener != null) {
            downloadListener.onFailure(request, error);
        }
        DownloadTask.finish(task);
    }
}
