package download;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The TaskRegistry class keeps track of the active download tasks and of the tasks waiting for them, by key.
 *
 * @param <T> The type of the data associated with the download request.
 */
public class TaskRegistry<T> {

    /**
     * Holds at most one active task per key. waitingByKey holds the tasks queued behind it, in
     * arrival order.
     */
    final public Map<String, DownloadTask<T>> tasksByKey = new ConcurrentHashMap<>();
    /**
     * Starts at 0, so incrementAndGet hands out 1 first.
     */
    final public AtomicInteger idCounter = new AtomicInteger();  // 自动递增的ID
    final public Map<String, CopyOnWriteArrayList<DownloadTask<T>>> waitingByKey = new ConcurrentHashMap<>();

    private TaskRegistry() {
    }

    public static final class Holder {
        /**
         * One raw-typed registry shared by tasks of every data type.
         */
        public static final TaskRegistry instance = new TaskRegistry<>();
    }

}
