package app.net.request;

/**
 * 监视/处理处理任务
 * 
 * 
 */
public final class ListenerNotifier implements Runnable {

  public final Request2 request;

  public ListenerNotifier(ExecutorDelivery executor, Request2<?> request) {
    this.request = request;
  }

  @Override
  public void run() {
    Listener<?> listener = request.listener;
    if (listener != null) {
      // Any listener that is not a StatsListener throws ClassCastException here.
      StatsListener statsListener = (StatsListener)listener;
    }
  }
}
