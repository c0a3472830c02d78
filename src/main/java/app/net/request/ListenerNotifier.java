package app.net.request;

/**
 * 监视/处理处理任务
 * 
 * 
 */
public final class ListenerNotifier implements Runnable {

  public final Request request;

  public ListenerNotifier(ExecutorDelivery executor, Request<?> request) {
    this.request = request;
  }

  @Override
  public void run() {
    Listener<?> listener = request.listener;
    if (listener instanceof StatsListener) {
      // Only a StatsListener is cast; other listeners are left alone.
      StatsListener statsListener = (StatsListener)listener;
    }
  }
}
