/*
 * Runnable that reports a cancelled download to the task's listener as a failure wrapping an
 * IOException, then calls DownloadTask.finish, which releases the listeners and starts the next
 * task waiting on the same key.
 */
package download;

import download.core.DownloadError;
import download.core.DownloadListener;
import download.core.DownloadRequest;

import java.io.IOException;

public class CancelNotifier implements Runnable {

    public final DownloadRequest request;
    public final DownloadTask task;

    public CancelNotifier(DownloadTask task, DownloadRequest request) {
        this.task = task;
        this.request = request;
    }

    @Override
    public void run() {
        String message = "Download task is cancelled";
        DownloadListener downloadListener = task.listener;
        if (downloadListener != null) {
            downloadListener.onFailure(request, new DownloadError(new IOException(message)));
        }
        DownloadTask.finish(task);
    }
}
