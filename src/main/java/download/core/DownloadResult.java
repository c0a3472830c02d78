package download.core;

/**
 * This class represents the result of a download operation.
 */
public class DownloadResult {
    /**
     * The error that occurred during the download operation, if any.
     */
    public DownloadError error;

    /**
     * Indicates whether the download operation completed successfully.
     */
    public boolean success;

    /**
     * Indicates whether the download operation was cancelled.
     */
    public boolean cancelled;
}
