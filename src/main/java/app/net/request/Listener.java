/*
 * Callbacks for one request's lifecycle, posted to the main thread by the delivery code.
 */
package app.net.request;

import app.net.request.error.ErrorInfo;

/**
 * 回调监听接口
 */
public interface Listener<T> {

  void onStart();

  void onProgress(long totalSize, long currentSize);

  void onError(ErrorInfo error);

  void onFinish();

  void onResponse(NetworkResponse<T> networkResponse);

  void onCancel();
}
