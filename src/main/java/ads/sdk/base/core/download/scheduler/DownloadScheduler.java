/*
 * One process-wide holder of the download cache's items and its config, which SchedulerTask fills.
 */
package ads.sdk.base.core.download.scheduler;

import ads.sdk.core.foundation.download.cache.CacheConfig;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Holds the download cache's items under the cache config.
 */
public final class DownloadScheduler {

    private static final DownloadScheduler instance = new DownloadScheduler();

    /**
     * A concurrent queue, so items can be added from a task's thread while other threads read it.
     */
    public final Queue<QueuedItem> items = new ConcurrentLinkedQueue<>();
    public CacheConfig cacheConfig;

    public static DownloadScheduler getInstance() {
        return instance;
    }
}
