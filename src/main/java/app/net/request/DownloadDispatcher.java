/*
 * Limits how many downloads run at once. dispatch turns waiting (NONE) tasks in pendingTasks into
 * DownloadRequests on the request queue until maxConcurrent tasks are RUNNING. Each request gets a
 * TaskListener whose finish removes the task from pendingTasks and calls dispatch again, which
 * frees its slot for the next waiting task. pendingTasks is read and changed under this
 * dispatcher's monitor.
 */
package app.net.request;

import java.io.File;
import java.util.LinkedList;

public final class DownloadDispatcher {

  public int maxConcurrent;
  public LinkedList<DownloadTask> pendingTasks = new LinkedList<>();

  public RequestQueue requestQueue;

  public DownloadDispatcher(RequestQueue requestQueue, int maxConcurrent) {
    this.requestQueue = requestQueue;
    this.maxConcurrent = maxConcurrent;
  }

  /**
   * 在并发上限内启动等待中的下载任务
   */
  public final void dispatch() {
    synchronized (this) {
      int running = 0;
      for (DownloadTask task : pendingTasks) {
        if (task.state == DownloadTask.RUNNING) {
          running++;
        }
      }
      // Only tasks still in the list are counted, and with maxConcurrent 0 or below nothing
      // starts; for example, with a limit of 2, one RUNNING task and three NONE tasks, exactly one
      // more is started.
      if (running >= maxConcurrent) {
        return;
      }
      for (DownloadTask task : pendingTasks) {
        if (task.state == DownloadTask.NONE) {
          // task.name is passed as the request's URL.
          task.request = new DownloadRequest(task.file, task.name);
          task.request.listener = new TaskListener(task);
          task.state = DownloadTask.RUNNING;
          requestQueue.add(task.request);
          running++;
          if (running == maxConcurrent) {
            return;
          }
        }
      }
    }
  }

  public final class DownloadTask {

    public static final int NONE = 0;
    public static final int RUNNING = 1;
    public static final int FINISH = 3;

    public DownloadRequest request;
    public File file;
    public Listener<Void> listener;
    public int state;
    /** 所属的调度器 */
    public final DownloadDispatcher dispatcher;
    public String name;

    public DownloadTask(File file, String name, Listener<Void> listener) {
      this.file = file;
      this.listener = listener;
      this.name = name;
      this.dispatcher = DownloadDispatcher.this;
    }
  }
}
