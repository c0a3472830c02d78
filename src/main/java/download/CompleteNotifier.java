/*
 * Runnable that tells the task's listener, when one is still set, that the request completed, then
 * calls DownloadTask.finish to clear listeners and start the next waiting task.
 */
package download;

import download.core.DownloadListener;
import download.core.DownloadRequest;

public class CompleteNotifier implements Runnable {

    public final DownloadRequest request;
    public final DownloadTask task;

    public CompleteNotifier(DownloadTask task, DownloadRequest request) {
        this.task = task;
        this.request = request;
    }

    @Override
    public void run() {
        DownloadListener downloadListener = task.listener;
        if (downloadListener != null) {
            downloadListener.onComplete(request);
        }
        DownloadTask.finish(task);
    }
}
