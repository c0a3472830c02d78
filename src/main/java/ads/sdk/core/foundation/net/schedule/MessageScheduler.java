/*
 * Batches report lines on its own handler thread. enqueue appends a line and, if no send is
 * pending, schedules message 1 five seconds later. The handler then joins all lines with newlines
 * and posts them as one request to the report path. Lines added during those five seconds join the
 * same batch. The lines list is the shared state and is guarded by its own monitor.
 */
package ads.sdk.core.foundation.net.schedule;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import app.SdkConfig;
import app.net.request.RequestQueue;
import app.net.request.SdkInitHelper;
import app.net.request.StatsListener;
import app.net.request.StringRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects report lines and, on message 1, posts them together to the report server.
 */
public final class MessageScheduler {

    private static MessageScheduler instance;

    public boolean enabled = true;
    public Handler handler;
    public final List<String> lines = new ArrayList<>();

    public static synchronized MessageScheduler getInstance() {
        if (instance == null) {
            instance = new MessageScheduler();
        }
        return instance;
    }

    private MessageScheduler() {
        // The thread is started before its looper is read, since getLooper needs a running thread.
        HandlerThread thread = new HandlerThread("mtg_report_thread");
        thread.start();
        handler = new Handler(thread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    flush();
                }
            }
        };
    }

    public boolean isAvailable() {
        return enabled && handler != null;
    }

    /** Queues a line; it is sent within 5 s. */
    public void enqueue(String line) {
        synchronized (lines) {
            lines.add(line);
        }
        // hasMessages keeps at most one send pending, so two lines enqueued 1 s apart both go out
        // 5 s after the first.
        if (!handler.hasMessages(1)) {
            handler.sendEmptyMessageDelayed(1, 5000L);
        }
    }

    public void flush() {
        RequestQueue queue = SdkInitHelper.requestQueue;
        String body;
        synchronized (lines) {
            // With no request queue yet, the lines stay in the list for a later flush.
            if (queue == null || lines.isEmpty()) {
                return;
            }
            // Joining and clearing under one lock means a line added at the same time lands in
            // this body or the next, never in both.
            body = TextUtils.join("\n", lines);
            lines.clear();
        }
        // The request is queued outside the lock, so enqueue is not held up by it.
        queue.add(new StringRequest(1, SdkConfig.serverBaseUrl + "report", body, new StatsListener<String>()));
    }
}
