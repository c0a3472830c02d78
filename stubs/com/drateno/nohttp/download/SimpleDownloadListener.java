/* Stand-in for NoHttp's listener base (see NoHttp.java): every event ignored unless overridden. */
package com.drateno.nohttp.download;

import com.drateno.nohttp.Headers;

public class SimpleDownloadListener implements DownloadListener {
    @Override
    public void onStart(int what, boolean isResume, long rangeSize, Headers responseHeaders, long allCount) {
    }

    @Override
    public void onProgress(int what, int progress, long fileCount, long speed) {
    }

    @Override
    public void onFinish(int what, String filePath) {
    }

    @Override
    public void onCancel(int what) {
    }

    @Override
    public void onDownloadError(int what, Exception exception) {
    }
}
