package download;

import android.text.TextUtils;

import com.mintegral.msdk.base.download.DownloadProgress;

import download.core.DownloadListener;
import download.core.DownloadRequest;
import download.core.DownloadState;
import download.core.Priority;
import download.core.ProgressListener;
import ads.sdk.base.core.download.scheduler.DownloadScheduler;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;

/**
 * The DownloadTask class represents a single download task that can be executed concurrently with other download tasks.
 * The class provides methods to execute the download, and handle any changes to the download progress or status.
 *
 * @param <T> The type of the data associated with the download request.
 */
public class DownloadTask<T> {

    /**
     * The download request.
     */
    public DownloadRequest<T> request;

    /**
     * The file path where the download will be saved.
     */
    public String path;

    /**
     * The listener notified when the download starts, completes or fails.
     */
    public DownloadListener<T> listener;

    /**
     * The listener that will be notified of the download progress.
     */
    public ProgressListener<T> progressListener;

    /**
     * The priority of the download task.
     */
    public Priority priority;

    /**
     * The optional tag associated with the download task.
     */
    public String tag;

    /**
     * Both are copied from the builder. Nothing here keeps them consistent.
     */
    public long totalBytes;

    public long downloadedBytes;

    public String cacheDir;


    //-----------------完整下载信息-------------------------

    /**
     * The key for the download task.
     */
    public String key;

    /**
     * The state of the download task.
     */
    public DownloadState state;

    /**
     * Sequential id assigned when the task is enqueued.
     */
    public int taskId;

    /**
     * The sequence number of the download task.
     */
    public long sequence;


    //-----------------设置-------------------------
    /**
     * The timeout duration for the download task.
     */
    public long timeout;

    /**
     * The size of the chunks in which the file will be downloaded.
     */
    public long chunkSize;

    /**
     * The cache the file went to: 0 internal, 1 external.
     */
    public int cacheType;


    //-----------------统计时长-------------------------
    
    /**
     * The start time of the download task.
     */
    public long startTime = 0;

    /**
     * Instantiates a new DownloadTask object from a TaskBuilder.
     *
     * @param builder The builder holding the settings of the task
     */
    public DownloadTask(TaskBuilder<T> builder) {
        // key, state, taskId and sequence are not set here. enqueue assigns the first three.
        this.request = builder.request;
        this.chunkSize = builder.chunkSize;
        this.listener = builder.listener;
        this.progressListener = builder.progressListener;
        this.tag = builder.tag;
        this.path = builder.path;
        this.timeout = builder.timeout;
        this.totalBytes = builder.totalBytes;
        this.downloadedBytes = builder.downloadedBytes;
        HashMap<String, List<String>> headers = builder.headers;
        this.priority = builder.priority;
    }

    /**
     * Releases the listeners of the task and starts the next waiting task with the same key.
     *
     * @param task The finished DownloadTask.
     */
    public static void finish(DownloadTask task) {
        // Listeners are cleared first, so progress runnables still pending find null and deliver
        // nothing.
        task.progressListener = null;
        task.listener = null;

        //判断后续下载任务有没有相同的

        TaskRegistry registry = TaskRegistry.Holder.instance;
        String key = task.key;
        // The active entry is dropped before promotion, so the promoted task can take its place.
        registry.tasksByKey.remove(key);

        // The earliest waiter is promoted and marked QUEUED, even if it was RETRY, then submitted.
        // The rest of the list is stored back only when non-empty, so no empty lists remain.
        if (registry.waitingByKey.containsKey(key)) {
            CopyOnWriteArrayList tasks = (CopyOnWriteArrayList) registry.waitingByKey.remove(key);
            if (tasks != null && tasks.size() > 0) {
                DownloadTask item = (DownloadTask) tasks.remove(0);
                item.state = DownloadState.QUEUED;
                registry.tasksByKey.put(key, item);
                DownloadExecutors executors = (DownloadExecutors) ExecutorHolder.Holder.instance.provider;
                PriorityThreadPool exec = executors.priorityPool;
                exec.submit(new DownloadRunnable(item));
                if (tasks.size() > 0) {
                    registry.waitingByKey.put(key, tasks);
                }
            }
        }
    }

    /**
     * 通知下载进度
     *
     * @param request  The download request.
     * @param progress The download progress.
     */
    public void notifyProgress(final DownloadRequest<T> request, final DownloadProgress progress) {
        // Checked on the caller's thread before dispatch. A cancel that happens after dispatch can
        // still let one update through.
        if (this.state == DownloadState.CANCELLED) {
            return;
        }
        DownloadExecutors executors = (DownloadExecutors) ExecutorHolder.Holder.instance.provider;
        ExecutorService exec = executors.cachedThreadPool;
        // Delivered on the cached pool, off the download thread. Separate updates may run
        // concurrently and arrive out of order.
        exec.execute(new Runnable() {
            @Override
            public final void run() {
                ProgressListener progressListener = DownloadTask.this.progressListener;
                if (progressListener != null) {
                    progressListener.onProgress(request, progress);
                }
            }
        });
    }

    /**
     * Queues up a download task for execution.
     *
     * @return An unique key representing the download task.
     */
    public String enqueue() {
        //生成缓存key
        DownloadScheduler scheduler = DownloadScheduler.getInstance();
        String url = request.normalizedUrl;
        // An empty normalizedUrl keeps the key empty. All such tasks then share one key and run
        // one at a time.
        String key = "";
        if (!TextUtils.isEmpty(url)) {
            try {
                try {
                    new URL(url);
                } catch (MalformedURLException e) {
                    url = null;
                }
                MessageDigest digest = MessageDigest.getInstance("MD5");
                digest.update(url.getBytes("UTF-8"));
                // BigInteger drops leading zeros, so a digest starting with 0x0f gives a
                // 31-character key instead of 32.
                key = new BigInteger(1, digest.digest()).toString(16);
            } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
                // the key stays empty
            }
        }
        this.key = key;

        TaskRegistry registry = TaskRegistry.Holder.instance;
        DownloadState nextState = DownloadState.RETRY;
        // Taken for every call, including tasks that end up waiting.
        this.taskId = registry.idCounter.incrementAndGet();  //从1开始计数

        // While a task with this key is active, this one joins the wait list. finish promotes
        // waiters in arrival order.
        if (registry.tasksByKey.containsKey(key)) {
            // RETRY is preserved, and any other state becomes DELAY.
            this.state = (this.state != nextState) ? DownloadState.DELAY : nextState;
            if (registry.waitingByKey.containsKey(key)) {
                CopyOnWriteArrayList tasks = (CopyOnWriteArrayList) registry.waitingByKey.get(key);
                tasks.add(this);
                registry.waitingByKey.remove(key);
                registry.waitingByKey.put(key, tasks);
            } else {
                CopyOnWriteArrayList tasks = new CopyOnWriteArrayList<>();
                tasks.add(this);
                registry.waitingByKey.put(key, tasks);
            }
        } else {
            // Registered as active before submitting, so a later enqueue with the same key waits
            // behind it.
            this.state = (this.state != nextState) ? DownloadState.QUEUED : nextState;
            registry.tasksByKey.put(key, this);

            DownloadExecutors executors = (DownloadExecutors) ExecutorHolder.Holder.instance.provider;
            PriorityThreadPool priorityPool = executors.priorityPool;
            priorityPool.submit(new DownloadRunnable(this));
        }
        // The key may be empty when no URL could be hashed.
        return key;
    }
}
