/*
 * Fixed-size pool whose work queue is a PriorityBlockingQueue, so waiting tasks are taken in
 * PriorityFutureTask order instead of arrival order.
 */
package download;

import java.util.concurrent.Future;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 用于任务插队的线程池
 */
public class PriorityThreadPool extends ThreadPoolExecutor {

    public PriorityThreadPool(int threads, ThreadFactory threadFactory) {
        super(threads, threads, 0L, TimeUnit.MILLISECONDS, new PriorityBlockingQueue<>(), threadFactory);
    }

    @Override
    public Future<?> submit(Runnable task) {
        // Every Runnable submitted here must be a DownloadRunnable, or the cast throws; wrapping
        // is needed because the queue compares its elements.
        PriorityFutureTask futureTask = new PriorityFutureTask((DownloadRunnable) task);
        execute(futureTask);
        return futureTask;
    }

}
