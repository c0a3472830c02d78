package com.mintegral.msdk.base.download;

/**
 * Stand-in for the ad network SDK's download progress value (vendor class, not served): the bytes
 * received so far and the total, -1 when unknown.
 */
public class DownloadProgress {

    public final long currentBytes;
    public final long totalBytes;

    public DownloadProgress(long currentBytes, long totalBytes) {
        this.currentBytes = currentBytes;
        this.totalBytes = totalBytes;
    }
}
