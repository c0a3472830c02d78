/*
 * Runnable that calls onStart on the request's listener, if any, when run on the delivery
 * executor; RequestQueue posts it first for every request.
 */
package app.net.request;

/**
 * 开始后的监视任务
 * 
 * 
 */
public final class StartNotifier implements Runnable {

  public final Request request;

  public StartNotifier(ExecutorDelivery executor, Request<?> request) {
    this.request = request;
  }

  @Override
  public void run() {
    Listener<?> listener = request.listener;
    if (listener != null) {
      listener.onStart();
    }
  }
}
