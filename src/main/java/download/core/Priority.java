package download.core;

/**
 * Enum representing the priority levels for download tasks.
 * Tasks with a higher level are scheduled first.
 */
public enum Priority {
    /**
     * Declaration order is the ranking. A higher ordinal is dequeued first, so reordering
     * constants changes scheduling.
     */
    LOW,

    /**
     * Default priority level.
     */
    MEDIUM,

    HIGH,

    IMMEDIATE
}
