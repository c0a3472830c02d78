package download;

import download.core.DownloadListener;
import download.core.DownloadRequest;
import download.core.Priority;
import download.core.ProgressListener;

import java.util.HashMap;
import java.util.List;

/**
 * Mutable settings read once by the DownloadTask constructor. Priority defaults to MEDIUM, numbers
 * to 0, and listeners to null.
 */
public class TaskBuilder<T> {

    /**
     * The download request.
     */
    public DownloadRequest<T> request;

    /**
     * The HTTP headers for the download request.
     */
    public HashMap<String, List<String>> headers;

    /**
     * The priority of the download task.
     */
    public Priority priority = Priority.MEDIUM;

    /**
     * 下载资源总大小
     */
    public long totalBytes;

    /**
     * 已下载资源大小
     */
    public long downloadedBytes;

    /**
     * The maximum size of a single frame of data during the download operation.
     */
    public long chunkSize;

    /**
     * The listener notified when the download starts, completes or fails.
     */
    public DownloadListener<T> listener;

    /**
     * The listener that will be notified of the download progress.
     */
    public ProgressListener<T> progressListener;

    /**
     * The optional tag associated with the download task.
     */
    public String tag;

    /**
     * The file path where the download will be saved.
     */
    public String path;

    /**
     * The maximum number of retries allowed for the download operation.
     */
    public int retryLimit;

    /**
     * The timeout (in milliseconds) for the download operation.
     */
    public long timeout;

    /**
     * Constructor that takes a DownloadRequest as an argument.
     *
     * @param request The DownloadRequest object.
     */
    public TaskBuilder(DownloadRequest<T> request) {
        // Only the request is set here. Everything else keeps its default unless assigned before
        // the task is built.
        this.request = request;
    }
}
