/*
 * Runnable posted to the delivery executor that, when run, reads the request's current listener
 * and calls its onCancel, doing nothing if none is set.
 */
package app.net.request;

/**
 * 请求被取消后的通知任务
 * 
 * 
 */
public final class CancelNotifier implements Runnable {
  @SuppressWarnings("rawtypes")
  public final Request request;

  @SuppressWarnings("rawtypes")
  public CancelNotifier(ExecutorDelivery delivery, Request request) {
    this.request = request;
  }

  @Override
  public void run() {
    Listener listener = request.listener;
    if (listener != null) {
      listener.onCancel();
    }
  }
}
