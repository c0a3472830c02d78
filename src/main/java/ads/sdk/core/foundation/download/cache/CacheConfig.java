package ads.sdk.core.foundation.download.cache;

import ads.sdk.base.core.download.scheduler.QueuedItem;

import java.util.Queue;

/**
 * Limits of the download cache: at most maxCount entries, each kept expireTime ms.
 */
public class CacheConfig {

    public long maxCount;
    public long expireTime;
    public Queue<QueuedItem> pendingItems;

    public CacheConfig(CacheConfigBuilder builder) {
        this.maxCount = builder.maxCount;
        this.expireTime = builder.expireTime;
    }

    public static final class CacheConfigBuilder {
        public long maxCount;
        public long expireTime;
    }
}
