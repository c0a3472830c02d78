/*
 * Runnable posted to the delivery executor that calls onFinish on whatever listener the request
 * holds when it runs; with no listener there is no call.
 */
package app.net.request;

/**
 * 结束后的监视任务
 * 
 * 
 */
public final class FinishNotifier implements Runnable {
  @SuppressWarnings("rawtypes")
  public final Request request;

  @SuppressWarnings("rawtypes")
  public FinishNotifier(ExecutorDelivery executor, Request request) {
    this.request = request;
  }

  @Override
  public void run() {
    Listener listener = request.listener;
    if (listener != null) {
      listener.onFinish();
    }
  }
}
