package ads.sdk.base.core.download.scheduler;

/**
 * An item waiting in the download cache.
 */
public class QueuedItem {
}
