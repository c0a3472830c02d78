package download.core;

/**
 * Enum representing the various states of a download operation.
 * The enum defines the different possible states of a download operation, such as whether it is queued, running, paused, completed, or cancelled.
 */
public enum DownloadState {
    /**
     * Indicates that the download operation is queued and waiting to start.
     */
    QUEUED,

    /**
     * Indicates that the download operation is currently running.
     */
    RUNNING,

    /**
     * Indicates that the download operation has been paused.
     */
    PAUSED,

    /**
     * Indicates that the download operation has completed successfully.
     */
    COMPLETED,

    /**
     * Indicates that the download operation has been cancelled.
     */
    CANCELLED,

    /**
     * Indicates that the download operation failed.
     */
    FAILED,

    /**
     * Indicates that the download operation waits for another task with the same key.
     */
    DELAY,

    /**
     * Indicates that the download operation is being retried.
     */
    RETRY,

    /**
     * DownloadTask.enqueue sets QUEUED or DELAY but keeps RETRY. DownloadTask.finish resets a
     * promoted waiting task to QUEUED.
     */
    UNKNOWN  // Represents an unknown state
}
