/*
 * Downloads a URL into a file. parseResponseBody streams the body on the worker thread into a
 * ".tmp" sibling of the target, posts progress through an ExecutorDelivery after each chunk, and
 * returns null because the file holds the result. parseNetworkResponse then renames the temp file
 * onto the target, but only when the temp file is readable and non-empty.
 */
package app.net.request;

import android.text.TextUtils;

import ads.sdk.core.foundation.log.Logger;
import app.net.request.error.ErrorInfo;
import app.net.request.header.HttpHeader;
import app.net.request.network.HttpResponse;
import app.net.request.network.RawNetworkResponse;
import app.net.request.util.HttpUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.concurrent.Executor;
import java.util.zip.GZIPInputStream;

/**
 * 文件下载类
 * 
 */
public class DownloadRequest extends Request<Void> {

  public static final String TAG = DownloadRequest.class.getSimpleName();

  public File tempFile;
  public File targetFile;

  public DownloadRequest(File targetFile, String url) {
    super(0, url);
    this.targetFile = targetFile;
    // For example, target "/data/a.apk" gives temp "/data/a.apk.tmp".
    this.tempFile = new File(targetFile + ".tmp");
  }

  @Override
  public final NetworkResponse<Void> parseNetworkResponse(RawNetworkResponse rawNetworkResponse) {
    // 已取消则返回错误，否则将临时文件重命名为目标文件
    if (this.canceled) {
      ErrorInfo error = new ErrorInfo(-2,rawNetworkResponse);
      return new NetworkResponse<>(error);
    }
    if (!tempFile.canRead() || tempFile.length() <= 0L) {
      ErrorInfo error = new ErrorInfo(4,rawNetworkResponse);
      return new NetworkResponse<>(error);
    }
    if (tempFile.renameTo(targetFile)) {
      return new NetworkResponse<>(null, rawNetworkResponse);
    } else {
      ErrorInfo error = new ErrorInfo(4,rawNetworkResponse);
      return new NetworkResponse<>(error);
    }

  }

  @Override
  public final byte[] parseResponseBody(HttpResponse response, Delivery delivery) throws IOException {
    long total = 0;
    InputStream in = null;
    HttpHeader header = HttpUtil.findHeader(response.getHeaders(), "Content-Length");
    String cl = header != null ? header.value : "";
    // A missing or empty Content-Length gives total 0, which disables the skip below and reports
    // progress against a total of 0; a non-numeric value throws NumberFormatException.
    total = TextUtils.isEmpty(cl) ? 0 : Long.valueOf(cl);
    if (total <= 0) {
      Logger.w(TAG, "Response doesn't present Content-Length!");
    }
    // Skips the transfer when the target already has exactly the advertised length, for example
    // 4096 bytes in both, and the body is closed unread.
    if (total > 0 && this.targetFile.length() == total) {
      // 目标文件已完整，先移为临时文件，解析时再重命名回目标文件
      this.targetFile.renameTo(this.tempFile);
      ((ExecutorDelivery)delivery).postProgress(this,total,total);
      response.content.close();
      return null;
    }
    long downloadedSize = 0; // 已下载大小

    // 缓冲区
    byte[] buf = new byte[6 * 1024];
    RandomAccessFile outputStream;

    // 实际读取的字节长度
    int bytesRead = 0;
    outputStream = new RandomAccessFile(tempFile.getAbsolutePath(), "rw");
    // Truncates any earlier temp file, so each transfer starts from byte 0 rather than resuming.
    outputStream.setLength(0);

    try {
      in = response.content;
      if (HttpUtil.isGzipped(response.getHeaders()) && !(in instanceof GZIPInputStream)) {
        in = new GZIPInputStream(response.content);
      }

      // Each read of up to 6144 bytes is written and then one progress update is posted, so a
      // 61440-byte body posts at least ten updates.
      while ((bytesRead = in.read(buf)) != -1) {
        outputStream.write(buf, 0, bytesRead);
        downloadedSize += bytesRead;
        ((ExecutorDelivery)delivery).postProgress(this,total,downloadedSize);
        // Cancel is checked after each chunk; onCancel is posted at once and the partial temp file
        // is left for parseNetworkResponse, which rejects it while canceled is set.
        if (this.canceled) {
          ExecutorDelivery executorDelivery = (ExecutorDelivery) delivery;
          Executor executor = executorDelivery.executor;
          if (executor != null) {
            executor.execute(new CancelNotifier(executorDelivery, this));
          }
          break;
        }
      }
    } finally {
      try {
        if (in != null) {
          in.close();
        }
      } catch (Exception e) {
        Logger.e(TAG,e.getMessage());
      }
      outputStream.close();
    }
    return null;
  }

  @Override
  public final int getPriority() {
    // This is below the base default of 2, so compareTo sorts downloads after default requests.
    return 1;
  }
}
