/*
 * Runs listener callbacks through an Executor that posts each Runnable to the given Handler, so
 * callbacks run on that handler's thread; RequestQueue builds it over the main looper.
 * postProgress wraps one progress update per call. ResponseDeliveryTask reports a parsed response
 * as cancel, success or error, then removes the request from its queue and signals finish.
 */
package app.net.request;

import android.os.Handler;

import java.util.concurrent.Executor;

/**
 * 通过一个执行器来完成异步回调通知
 */
public class ExecutorDelivery implements Delivery {

  /** 用于运行后面任务的执行对象 */
  public final Executor executor;

  /**
   * 创建传递任务的处理
   */
  public ExecutorDelivery(final Handler handler) {
    // 确保所有的传递任务都是在主线程中处理
    this.executor = new Executor() {
      @Override
      public void execute(Runnable command) {
        handler.post(command);
      }
    };
  }

  public final void postProgress(final Request<?> request, final long totalSize, final long currentSize) {
    if (executor != null) {
      executor.execute(new Runnable() {
        @Override
        public void run() {
          // The listener is read when the Runnable runs, not when it is posted.
          Listener listener = request.listener;
          if (listener != null) {
            listener.onProgress(totalSize, currentSize);
          }
        }
      });
    }
  }

  /**
   * A Runnable used for delivering network responses to a listener on the main thread.
   */
  public final class ResponseDeliveryTask implements Runnable {
    public final Request request;
    public final NetworkResponse response;

    public ResponseDeliveryTask(Request request, NetworkResponse response) {
      this.request = request;
      this.response = response;
    }

    @Override
    public void run() {
      // 如果被取消
      if (request.canceled) {
        // A canceled request is removed from its queue and gets onCancel but no onFinish; its
        // response is dropped even if it succeeded.
        request.finish();
        Listener listener = request.listener;
        if (listener != null) {
          listener.onCancel();
        }
        return;
      }
      // 检测响应是否有错
      if (response.error == null) {
        Listener listener = request.listener;
        if (listener != null) {
          listener.onResponse(response);
        }
      } else {
        Listener listener = request.listener;
        if (listener != null) {
          listener.onError(response.error);
        }
      }
      // finish comes before onFinish, so the request is already out of currentRequests when the
      // listener hears of it.
      request.finish();
      Listener listener = request.listener;
      if (listener != null) {
        listener.onFinish();
      }
    }
  }
}
