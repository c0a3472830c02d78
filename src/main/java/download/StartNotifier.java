/*
 * Runnable that calls onStart on the task's listener when one is set; unlike the other notifiers
 * it does not call DownloadTask.finish, so the task stays registered.
 */
package download;

import download.core.DownloadListener;
import download.core.DownloadRequest;

public class StartNotifier implements Runnable {

    public final DownloadRequest request;
    public final DownloadTask task;

    public StartNotifier(DownloadTask task, DownloadRequest request) {
        this.task = task;
        this.request = request;
    }

    @Override
    public void run() {
        DownloadListener downloadListener = task.listener;
        if (downloadListener != null) {
            downloadListener.onStart(request);
        }
    }
}
