/*
 * Runs each added request on a pool thread and reports back on the main thread. add records the
 * request in currentRequests, stamps its sequence and submits a task. That task posts onStart,
 * stops early for a canceled request, and otherwise performs the network call, parses the raw
 * response on the worker and posts a ResponseDeliveryTask. Thrown errors become error responses
 * delivered the same way, and the request leaves currentRequests when finish runs on the cancel or
 * delivery path.
 */
package app.net.request;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import ads.sdk.core.foundation.log.Logger;
import app.net.request.error.ErrorInfo;
import app.net.request.network.BasicNetwork;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 并发请求执行队列
 * 
 */
public class RequestQueue {

  /**
   * Holds requests that were added and not yet finished. It is guarded by synchronizing on this
   * queue, including from Request.finish().
   */
  public Set<Request<?>> currentRequests = new HashSet<Request<?>>();

  public RequestQueue(Context context) {
    this.context = context.getApplicationContext();
    // Callbacks go to the main looper whatever thread builds the queue.
    delivery = new ExecutorDelivery(new Handler(Looper.getMainLooper()));
  }

  public Context context;
  public Delivery delivery;
  /** 工作线程池 */
  public ExecutorService networkExecutor = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS,
      new SynchronousQueue<Runnable>());


  /**
   * Starts at 0, so the first request added gets sequence 1.
   */
  public AtomicInteger sequenceGenerator = new AtomicInteger();

  /**
   * 添加一个新的请求到队列中
   *
   * @param request 需要被处理的请求
   */
  public void add(final Request<?> request) {
    // 将这个请求设置进队列
    request.requestQueue = this;
    synchronized (this) {
      currentRequests.add(request);
    }
    // 设置序列码，同级别的请求按序列比较
    request.sequence = sequenceGenerator.incrementAndGet();
    // Zero core threads and a SynchronousQueue mean tasks never wait: each takes an idle thread or
    // starts a new one, with no cap on concurrent requests, and idle threads end after 60 seconds.
    networkExecutor.execute(new Runnable() {

      @Override
      public void run() {
        RequestQueue task = RequestQueue.this;
        // A fresh Dependencies per run gives each request its own DiskCache and BasicNetwork.
        Dependencies deps = new Dependencies(task.delivery);
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        ErrorInfo error;
        try {
          // 通知请求开始
          ExecutorDelivery executorDelivery = (ExecutorDelivery) deps.delivery;
          if (executorDelivery.executor != null) {
            executorDelivery.executor.execute(new StartNotifier(executorDelivery, request));
          }

          // 如果这个请求已经被取消，则结束
          if (request.canceled) {
            // A request canceled before this point gets onStart, onCancel and onFinish in post
            // order and never reaches the network.
            request.finish();
            if (executorDelivery.executor != null) {
              executorDelivery.executor.execute(new CancelNotifier(executorDelivery, request));
            }
            if (executorDelivery.executor != null) {
              executorDelivery.executor.execute(new FinishNotifier(executorDelivery, request));
            }
            return;
          } else {
            if (executorDelivery.executor != null) {
              executorDelivery.executor.execute(new ListenerNotifier(executorDelivery, request));
            }
          }
          NetworkResponse<?> response = request.parseNetworkResponse(((BasicNetwork) deps.network).performRequest(request));
          if (executorDelivery.executor != null) {
            executorDelivery.executor.execute(executorDelivery.new ResponseDeliveryTask(request, response));
          }
          // Parse the response here on the worker thread.
          return;
        } catch (ErrorInfo e) {
          error = e;
        } catch (Exception e) {
          Logger.e("r", "Unhandled exception " + e.getMessage());
          error = new ErrorInfo(4, null);
        }
        // Both catch paths deliver through ResponseDeliveryTask, so a request canceled meanwhile
        // still gets onCancel rather than onError.
        ExecutorDelivery executorDelivery = (ExecutorDelivery) deps.delivery;
        if (executorDelivery.executor != null) {
          executorDelivery.executor.execute(executorDelivery.new ResponseDeliveryTask(request, new NetworkResponse<>(error)));
        }
      }
    });
  }
}
