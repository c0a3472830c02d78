/* Stand-in for NoHttp's download listener (see NoHttp.java). */
package com.drateno.nohttp.download;

import com.drateno.nohttp.Headers;

public interface DownloadListener {
    void onStart(int what, boolean isResume, long rangeSize, Headers responseHeaders, long allCount);

    void onProgress(int what, int progress, long fileCount, long speed);

    void onFinish(int what, String filePath);

    void onCancel(int what);

    void onDownloadError(int what, Exception exception);
}
