/*
 * Wraps a DownloadRunnable so the PriorityBlockingQueue inside PriorityThreadPool can order
 * waiting downloads.
 */
package download;

import download.core.Priority;

import java.util.concurrent.FutureTask;

public class PriorityFutureTask extends FutureTask<DownloadRunnable> implements Comparable {

    public final DownloadRunnable task;

    public PriorityFutureTask(DownloadRunnable runnable) {
        super(runnable, null);
        task = runnable;
    }

    @Override
    public int compareTo(Object obj) {

        PriorityFutureTask futureTask = (PriorityFutureTask) obj;

        Priority me = this.task.priority;
        Priority other = futureTask.task.priority;

        if (me == other) {
            return this.task.sequence - futureTask.task.sequence;
        } else {
            // Higher ordinal sorts first: IMMEDIATE (3) against LOW (0) gives 0 - 3 = -3, so
            // IMMEDIATE runs earlier; equal priorities fall back to ascending sequence.
            return other.ordinal() - me.ordinal();
        }
    }
}
