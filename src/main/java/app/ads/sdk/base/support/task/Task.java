/*
 * Wraps runLoad so that each run reports RUNNING, does the work and then reports FINISH, even when
 * runLoad throws.
 */
package app.ads.sdk.base.support.task;

/**
 * A unit of work run by a TaskRunner; its listener hears RUNNING and FINISH.
 */
public abstract class Task implements Runnable {

    public enum LoadState { READY, RUNNING, FINISH, CANCEL }

    public interface StateListener {
        void onStateChanged(LoadState state);
    }

    /**
     * Volatile, so other threads read the latest state.
     */
    public volatile LoadState state = LoadState.READY;
    public StateListener listener;

    public abstract void runLoad();

    /**
     * Does nothing here, and subclasses may override it.
     */
    public void cancel() {
    }

    @Override
    public void run() {
        // The listener is called on the thread that runs the task.
        setState(LoadState.RUNNING);
        try {
            runLoad();
        } catch (Throwable e) {
            // Any Throwable is printed and swallowed, so FINISH is still reported and the thread
            // goes on.
            e.printStackTrace();
        }
        setState(LoadState.FINISH);
    }

    private void setState(LoadState state) {
        this.state = state;
        if (listener != null) {
            listener.onStateChanged(state);
        }
    }
}
