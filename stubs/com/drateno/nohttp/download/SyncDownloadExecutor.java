/*
 * Stand-in for NoHttp's blocking downloader (see NoHttp.java): fetches a URL into a file on the
 * calling thread, into "<name>.part" first, resuming that part with a Range request when asked.
 */
package com.drateno.nohttp.download;

import com.drateno.nohttp.Headers;
import com.drateno.nohttp.NoHttp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

public enum SyncDownloadExecutor {
    INSTANCE;

    /**
     * Nothing here can cancel a download, so this stub never calls onCancel, which NoHttp calls
     * when a download request is canceled.
     */
    public void execute(int what, DownloadRequest request, DownloadListener listener) {
        File file = new File(request.fileFolder, request.fileName);
        File part = new File(request.fileFolder, request.fileName + ".part");
        try {
            if (request.isDeleteOld) {
                file.delete();
            }
            long rangeSize = request.isRange && part.exists() ? part.length() : 0;
            HttpURLConnection connection = NoHttp.open(request.url, request.method);
            try {
                if (rangeSize > 0) {
                    connection.setRequestProperty("Range", "bytes=" + rangeSize + "-");
                }
                int code = connection.getResponseCode();
                if (code >= 400) {
                    throw new IOException("HTTP " + code + " for " + request.url);
                }
                boolean isResume = code == HttpURLConnection.HTTP_PARTIAL;
                if (!isResume) {
                    rangeSize = 0;
                }
                Headers headers = new Headers();
                headers.putAll(connection.getHeaderFields());
                long allCount = rangeSize + connection.getContentLengthLong();
                listener.onStart(what, isResume, rangeSize, headers, allCount);
                long fileCount = rangeSize;
                long start = System.currentTimeMillis();
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part, isResume)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                        fileCount += n;
                        long elapsed = Math.max(1, System.currentTimeMillis() - start);
                        int progress = allCount > 0 ? (int) (fileCount * 100 / allCount) : 0;
                        listener.onProgress(what, progress, fileCount, (fileCount - rangeSize) * 1000 / elapsed);
                    }
                }
            } finally {
                connection.disconnect();
            }
            if (!part.renameTo(file)) {
                throw new IOException("cannot save " + file);
            }
            listener.onFinish(what, file.getAbsolutePath());
        } catch (Exception e) {
            listener.onDownloadError(what, e);
        }
    }
}
