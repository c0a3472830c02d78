/*
 * One-time setup of the download stack: init stores the application context and logger in
 * AppContextHolder, picks a download store, builds an OkHttpClient from the DownloadConfig
 * timeouts and limits, and hands any pending cache items to the scheduler. Repeat calls return at
 * once; the flag is set before any work, so this holds even if an earlier call threw partway.
 */
package download.core;

import android.content.Context;

import ads.sdk.core.foundation.download.cache.CacheConfig;
import ads.sdk.base.core.download.scheduler.DownloadScheduler;
import ads.sdk.base.core.download.scheduler.QueuedItem;
import ads.sdk.base.core.download.scheduler.SchedulerTask;
import ads.sdk.base.core.download.store.HandlerDownloadStore;
import download.AppContextHolder;
import download.DefaultDownloadStore;
import download.DownloadExecutors;
import download.ExecutorHolder;
import download.TaskRegistry;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.TimeUnit;

public final class DownloadManager {

    public boolean initialized = false;

    public static final class Holder {
        public static final DownloadManager instance = new DownloadManager();
    }

    private DownloadManager() {
    }

    public final void init(Context context, DownloadConfig downloadConfig, CacheConfig cacheConfig) {
        if (initialized) return;
        initialized = true;

        AppContextHolder instance = AppContextHolder.getInstance();
        instance.context = context.getApplicationContext();
        instance.logger = downloadConfig.logger;

        // Both must be non-null for HandlerDownloadStore; a store given without a handler is
        // ignored and DefaultDownloadStore is used instead.
        if (downloadConfig.handler != null && downloadConfig.store != null) {
            instance.store = new HandlerDownloadStore(downloadConfig.handler, downloadConfig.store);
        } else {
            instance.store = new DefaultDownloadStore(instance);
        }

        // Only HTTP/1.1 is offered to OkHttp, so connections are not negotiated as HTTP/2.
        List<Protocol> protocols = new ArrayList<>();
        protocols.add(Protocol.HTTP_1_1);

        Dispatcher dispatcher = new Dispatcher();
        int maxConcurrent = downloadConfig.maxConcurrent;
        // Checked before the dispatcher sees it; the builder default of 64 passes, while 0 or a
        // negative value throws here with the value in the message.
        if (maxConcurrent < 1) {
            throw new IllegalArgumentException("max < 1: " + maxConcurrent);
        }
        dispatcher.setMaxRequests(maxConcurrent);
        dispatcher.setMaxRequestsPerHost(downloadConfig.maxRequestsPerHost);

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(downloadConfig.connectTimeout, TimeUnit.MILLISECONDS);
        builder.readTimeout(downloadConfig.readTimeout, TimeUnit.MILLISECONDS);
        builder.writeTimeout(downloadConfig.writeTimeout, TimeUnit.MILLISECONDS);
        builder.dispatcher(dispatcher);
        builder.pingInterval(downloadConfig.pingInterval, TimeUnit.MILLISECONDS);
        builder.retryOnConnectionFailure(true);
        builder.protocols(protocols);

        instance.httpClient = builder.build();

        TaskRegistry registry = TaskRegistry.Holder.instance;

        // hand queued cache items to the scheduler on the single-thread executor
        DownloadScheduler scheduler = DownloadScheduler.getInstance();
        Queue<QueuedItem> pendingItems = cacheConfig.pendingItems;
        // A null or empty queue leaves the scheduler untouched; otherwise SchedulerTask runs on
        // the single-thread executor, off the calling thread, so items are processed one at a
        // time.
        if (pendingItems != null && !pendingItems.isEmpty()) {
            Queue<QueuedItem> queue = cacheConfig.pendingItems;
            if (queue != null && !queue.isEmpty()) {
                SchedulerTask task = new SchedulerTask(scheduler, queue, cacheConfig);
                ((DownloadExecutors) ExecutorHolder.Holder.instance.provider).singleThreadExecutor.execute(task);
            }
        }
    }

}
