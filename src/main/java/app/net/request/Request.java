/*
 * Base for HTTP requests: it holds the method, URL, headers, listener and timeout policy, plus the
 * queue, sequence and canceled fields used by RequestQueue and the delivery code. Subclasses turn
 * a raw response into a typed NetworkResponse. By default the body is read fully into memory and
 * ungzipped when the headers say so.
 */
package app.net.request;

import ads.sdk.core.foundation.log.Logger;
import app.net.request.error.ErrorInfo;
import app.net.request.network.HttpResponse;
import app.net.request.network.RawNetworkResponse;
import app.net.request.util.HttpUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.GZIPInputStream;

/**
 * http请求基类
 * 
 */
public abstract class Request<T> implements Comparable {

  public static final String TAG = Request.class.getSimpleName();

  /** 请求类型*/
  public final int method;

  /** 请求的URL*/
  public final String url;

  /** 请求头*/
  public ConcurrentHashMap<String, String> headers = new ConcurrentHashMap<>();

  /**
   * Read when each callback runs; when it is null, callbacks are skipped.
   */
  public Listener<T> listener = null;

  public RequestQueue requestQueue;
  public boolean canceled = false;
  public Integer sequence;

  /** 请求超时策略*/
  public RetryPolicy retryPolicy;

  public Request(int method, String url) {
    this.url = url;
    this.method = method;
    this.retryPolicy = new RetryPolicy();
  }

  public Request(int method, String url, Listener<T> listener) {
    this.url = url;
    this.method = method;
    this.listener = listener;
    this.retryPolicy = new RetryPolicy();
  }

  /**
   * 解析一个基础的网络请求对象
   *
   * @param response 服务器返回数据
   * @return 解析后的数据
   */
  public abstract NetworkResponse<T> parseNetworkResponse(RawNetworkResponse response);

  public byte[] getBody() {
    return null;
  }


  public byte[] parseResponseBody(HttpResponse response, Delivery delivery) throws IOException, ErrorInfo {

    // A null content stream yields an empty array, not null.
    byte[] data = new byte[0];
    if (response.content == null) {
      return data;
    }
    InputStream in = response.content;
    ByteArrayOutputStream buffer = null;
    try {

      if (HttpUtil.isGzipped(response.getHeaders()) && !(in instanceof GZIPInputStream)) {
        in = new GZIPInputStream(response.content);
      }
      buffer = new ByteArrayOutputStream();
      int nRead;
      byte[] tmp = new byte[1024];
      while ((nRead = in.read(tmp)) != -1) {
        buffer.write(tmp, 0, nRead);
      }
      data = buffer.toByteArray();

    } finally {
      try {
        // in may be the gzip wrapper, whose close also closes the stream it wraps.
        in.close();
        if (buffer != null) {
          buffer.close();
        }
      } catch (IOException e) {
        Logger.e(TAG, e.getMessage());
      }

    }
    return data;
  }

  /**
   * 获取这个请求处理优先级，默认为2，子类可以重写这个方法，改变该请求的优先级.
   * 
   * @return 请求优先级
   */
  public int getPriority() {
    return 2;
  }

  @Override
  public int compareTo(Object obj) {
    // A higher getPriority sorts first: this at 2 against a download at 1 gives 1 - 2 = -1. Equal
    // priorities compare sequences, so sequence 3 comes before 5 (3 - 5 = -2), first in first out.
    // Both sequences must already be set by RequestQueue.add.
    Request<T> other = (Request<T>) obj;
    int left = this.getPriority();
    int right = other.getPriority();
    // 如果优先级相同，那么比较他们的序列，使用FIFO顺序
    // 否则比较他们的优先级
    return left == right ? //
        this.sequence - other.sequence : //
        right - left;
  }

  public final void setDefaultHeaders() {
    this.headers.remove("Connection");
    // Overwrites any Connection and Charset values the caller has set.
    this.headers.put("Connection", "close");
    this.headers.remove("Charset");
    this.headers.put("Charset", "UTF-8");
  }

  @Override
  public String toString() {
    return (canceled ? "[X] " : "[ ] ") + url + " " + getPriority() + " " + sequence;
  }

  public final void finish() {
    if (requestQueue != null) {
      // Locks the queue because add changes the same HashSet under that monitor; a request that
      // was never added has no queue, so nothing happens.
      synchronized (requestQueue) {
        requestQueue.currentRequests.remove(this);
      }
    }
  }

}
