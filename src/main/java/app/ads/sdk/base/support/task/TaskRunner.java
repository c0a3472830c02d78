/*
 * Holds a context and a thread pool shared by every runner; attach only sets a task's listener and
 * does not start the task.
 */
package app.ads.sdk.base.support.task;

import android.content.Context;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class TaskRunner {

    /**
     * Static, so all runners share the same threads, which are created as needed and reused.
     */
    private static final Executor POOL = Executors.newCachedThreadPool();

    public final Context context;
    public final Executor executor = POOL;

    public TaskRunner(Context context) {
        this.context = context;
    }

    public void attach(Task task, Task.StateListener listener) {
        task.listener = listener;
    }
}
