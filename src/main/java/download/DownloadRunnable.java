/*
 * Runs one DownloadTask on a worker thread. It resolves the target file, fetches the URL with the
 * shared OkHttp client, streams the body into the temp file while updating the task's byte counts
 * and progress, and then renames the temp file into place. The task's state field is shared with
 * whoever cancels it, and the copy loop reads it between chunks.
 */
package download;

import android.text.TextUtils;

import com.mintegral.msdk.base.download.DownloadProgress;

import download.core.DownloadError;
import download.core.DownloadRequest;
import download.core.DownloadState;
import download.core.Priority;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads one task's URL to its file through a ".tmp" file. A temp file left by an interrupted
 * download is resumed with a Range request. Start, then complete, failure or cancel are notified
 * in order on the single-thread executor.
 */
public class DownloadRunnable implements Runnable {

    public final DownloadTask task;
    /**
     * Copied from the task when the runnable is built, so later changes to the task are not seen
     * here.
     */
    public final Priority priority;
    public final int sequence;

    public DownloadRunnable(DownloadTask task) {
        this.task = task;
        this.priority = task.priority;
        this.sequence = task.taskId;
    }

    @Override
    public void run() {
        DownloadRequest request = task.request;
        // The cast holds because ExecutorHolder always creates its provider as a
        // DownloadExecutors.
        ExecutorService notifier = ((DownloadExecutors) ExecutorHolder.Holder.instance.provider).singleThreadExecutor;
        // A task cancelled before it starts gets only a cancel notification, never a start.
        if (task.state == DownloadState.CANCELLED) {
            notifier.execute(new CancelNotifier(task, request));
            return;
        }
        task.state = DownloadState.RUNNING;
        task.startTime = System.currentTimeMillis();
        notifier.execute(new StartNotifier(task, request));
        try {
            File file = new File(request.filePath);
            // With a task path set, the file moves into the task's cache dir under the same name,
            // and request.filePath is rewritten. For example, "/a/v.mp4" with cacheDir "/c"
            // becomes "/c/v.mp4".
            if (!TextUtils.isEmpty(task.path)) {
                new CacheDirectoryResolver(task).resolve();
                file = new File(task.cacheDir, file.getName());
                request.filePath = file.getPath();
            }
            File temp = new File(file.getPath() + ".tmp");
            // length() is 0 when no temp file exists, so a fresh download sends no Range header;
            // 4096 bytes already saved gives "bytes=4096-".
            long done = temp.length();
            Request.Builder builder = new Request.Builder().url(request.url);
            if (done > 0) {
                builder.header("Range", "bytes=" + done + "-");
            }
            try (Response response = AppContextHolder.getInstance().httpClient.newCall(builder.build()).execute()) {
                // Any non-2xx answer goes to the catch below and ends as FAILED.
                if (!response.isSuccessful()) {
                    throw new IOException("HTTP " + response.code());
                }
                // The file is appended to only when the server answers 206; a 200 to a Range
                // request carries the whole body, so the temp file is rewritten from the start.
                boolean append = done > 0 && response.code() == 206;
                long length = response.body().contentLength();
                task.downloadedBytes = append ? done : 0;
                // contentLength is -1 when the server gives no length, and the total is then -1.
                // With 4096 bytes done and a 206 of 1000 bytes, the total is 5096.
                task.totalBytes = length < 0 ? -1 : task.downloadedBytes + length;
                // The temp file sits beside the target, so this creates its directory too.
                if (file.getParentFile() != null) {
                    file.getParentFile().mkdirs();
                }
                try (InputStream in = response.body().byteStream();
                     OutputStream out = new FileOutputStream(temp, append)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        // Checked once per chunk of up to 8192 bytes; returning leaves the temp
                        // file for a later resume, and the try blocks close the streams and the
                        // response.
                        if (task.state == DownloadState.CANCELLED) {
                            notifier.execute(new CancelNotifier(task, request));
                            return;
                        }
                        out.write(buffer, 0, n);
                        task.downloadedBytes += n;
                        // Progress is reported from this download thread after every chunk.
                        task.notifyProgress(request, new DownloadProgress(task.downloadedBytes, task.totalBytes));
                    }
                }
            }
            // renameTo signals failure by returning false, so it is turned into an exception to
            // reach the failure path.
            if (!temp.renameTo(file)) {
                throw new IOException("cannot rename " + temp);
            }
            task.state = DownloadState.COMPLETED;
            notifier.execute(new CompleteNotifier(task, request));
        } catch (Exception e) {
            // Any exception, including the rename failure, marks the task FAILED and leaves the
            // temp file on disk.
            task.state = DownloadState.FAILED;
            notifier.execute(new FailureNotifier(task, request, new DownloadError(e)));
        }
    }
}
