/*
 * When run, installs the cache config on the scheduler and moves every item from a source queue
 * into the scheduler's queue.
 */
package ads.sdk.base.core.download.scheduler;

import ads.sdk.core.foundation.download.cache.CacheConfig;

import java.util.Queue;

/**
 * Hands queued cache items and the cache config to the scheduler.
 */
public class SchedulerTask implements Runnable {

    public final DownloadScheduler scheduler;
    public final Queue<QueuedItem> queue;
    public final CacheConfig cacheConfig;

    public SchedulerTask(DownloadScheduler scheduler, Queue<QueuedItem> queue, CacheConfig cacheConfig) {
        this.scheduler = scheduler;
        this.queue = queue;
        this.cacheConfig = cacheConfig;
    }

    @Override
    public void run() {
        scheduler.cacheConfig = cacheConfig;
        // poll removes each item from the source, so the loop ends once the source is empty and a
        // second run does not move the same items again.
        for (QueuedItem item; (item = queue.poll()) != null; ) {
            scheduler.items.add(item);
        }
    }
}
