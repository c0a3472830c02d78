/*
 * Holds the three executors used by the download code: a fixed priority pool sized to the
 * processor count with background-priority threads for DownloadRunnable work, a single-thread
 * executor for scheduler tasks, and a cached pool for progress callbacks.
 */
package download;

import android.os.Process;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DownloadExecutors implements ExecutorProvider {
    public final PriorityThreadPool priorityPool;
    public final ExecutorService singleThreadExecutor;
    public final ExecutorService cachedThreadPool;

    public static final int cpuCount = Runtime.getRuntime().availableProcessors();

    public DownloadExecutors() {
        priorityPool = new PriorityThreadPool(cpuCount, new PriorityThreadFactory(Process.THREAD_PRIORITY_BACKGROUND));
        singleThreadExecutor = Executors.newSingleThreadExecutor();
        cachedThreadPool = Executors.newCachedThreadPool();
    }
}
