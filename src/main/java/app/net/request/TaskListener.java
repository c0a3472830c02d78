package app.net.request;

import app.net.request.error.ErrorInfo;

/**
 * Routes a download request's callbacks to its DownloadTask listener and frees a dispatcher slot
 * when the download finishes.
 */
public final class TaskListener extends StatsListener<Void> {

  public boolean finished;
  public final DownloadDispatcher.DownloadTask task;

  public TaskListener(DownloadDispatcher.DownloadTask task) {
    this.task = task;
  }

  @Override
  public final void onStart() {
    task.listener.onStart();
  }

  @Override
  public final void onError(ErrorInfo error) {
    // After onCancel, later error, response and finish callbacks are dropped.
    if (!finished) {
      task.listener.onError(error);
    }
  }

  @Override
  public final void onResponse(NetworkResponse networkResponse) {
    if (!finished) {
      task.listener.onResponse(networkResponse);
    }
  }

  @Override
  public final void onProgress(long totalSize, long currentSize) {
    task.listener.onProgress(totalSize, currentSize);
  }

  @Override
  public final void onFinish() {
    if (!finished) {
      task.state = DownloadDispatcher.DownloadTask.FINISH;
      task.listener.onFinish();
      DownloadDispatcher dispatcher = task.dispatcher;
      // Remove the task under the dispatcher lock, then dispatch so the next waiting task can
      // start.
      synchronized (dispatcher) {
        dispatcher.pendingTasks.remove(task);
      }
      dispatcher.dispatch();
    }
  }

  @Override
  public final void onCancel() {
    // finished is never reset, so this listener ignores every outcome after a cancel. The queue
    // sends no onFinish after a cancel during the download, so the slot is freed here.
    if (!finished) {
      task.listener.onCancel();
      onFinish();
    }
    finished = true;
  }
}
