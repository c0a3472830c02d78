/*
 * Creates download threads whose runnable first applies the Android thread priority given to the
 * constructor, then runs the submitted task.
 */
package download;

import android.os.Process;

import java.util.concurrent.ThreadFactory;

public class PriorityThreadFactory implements ThreadFactory {

    public final int priority;

    public PriorityThreadFactory(int priority) {
        this.priority = priority;
    }

    @Override
    public Thread newThread(final Runnable runnable) {
        Runnable wrapperRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    // Set here rather than in newThread because Process.setThreadPriority affects
                    // the calling thread; a failure is swallowed so the task still runs.
                    Process.setThreadPriority(priority);
                } catch (Throwable throwable) {
                    // 设置优先级失败时忽略，继续执行任务
                }
                runnable.run();
            }
        };
        Thread thread = new Thread(wrapperRunnable);
        thread.setName("mtg_download_thread");
        return thread;
    }
}
