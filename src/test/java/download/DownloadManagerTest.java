/*
 * Tests the download layer against a local server. The SDK initializer builds the shared HTTP
 * client and download store, and each DownloadTask made by task() fetches a file into the app
 * cache directory. Listener callbacks append to one events list, whose order shows which task ran
 * when. The tests cover per-URL deduplication, resuming a partial file with a Range header,
 * cancelling an in-flight task and the ordering of the priority queue.
 */
package download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import ad.sdk.core.api.SdkInitializerFactory;
import ads.sdk.base.core.download.store.HandlerDownloadStore;
import com.mintegral.msdk.base.download.DownloadProgress;

import download.core.DownloadError;
import download.core.DownloadListener;
import download.core.DownloadRequest;
import download.core.DownloadState;
import download.core.Priority;
import download.core.ResourceType;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.function.BooleanSupplier;

import localserver.LocalServer;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DownloadManagerTest {

    /**
     * Reference bytes for comparing downloaded files. Reading them in a field initializer is why
     * the constructor declares IOException.
     */
    private final byte[] data = Files.readAllBytes(new File("stubs/data/net/file.txt").toPath());
    /**
     * Synchronized because the callbacks arrive on download threads.
     */
    private final List<String> events = Collections.synchronizedList(new ArrayList<>());
    private LocalServer server;
    private File dir;

    public DownloadManagerTest() throws IOException {
    }

    /**
     * Polls every 10 ms for up to 10 seconds, then checks once more so a timeout fails with "timed
     * out" rather than passing silently.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** A task whose listeners log "start:name", "progress:name", "complete:name", "failure:name:message". */
    private DownloadTask<String> task(String name, String path, Priority priority) {
        // The name is both the output file under dir and the request data that the event strings
        // use.
        TaskBuilder<String> builder = new TaskBuilder<>(new DownloadRequest<>(name, server.url(path),
                new File(dir, name).getPath(), 0, ResourceType.DOWNLOAD_RESOURCE_TYPE_OTHER));
        builder.priority = priority;
        builder.listener = new DownloadListener<String>() {
            @Override public void onStart(DownloadRequest<String> request) { events.add("start:" + request.data); }
            @Override public void onComplete(DownloadRequest<String> request) {
                // progress runs on another pool; finish() drops the listeners after this returns
                long deadline = System.currentTimeMillis() + 2000;
                while (!events.contains("progress:" + request.data) && System.currentTimeMillis() < deadline) {
                    Thread.yield();
                }
                events.add("complete:" + request.data);
            }
            @Override public void onFailure(DownloadRequest<String> request, DownloadError error) {
                events.add("failure:" + request.data + ":" + error.exception.getMessage());
            }
        };
        builder.progressListener = (DownloadRequest<String> request, DownloadProgress progress) -> {
            // Only the final progress report, where current equals total bytes, is logged. Each
            // task therefore logs one progress event however its body is chunked.
            if (progress.currentBytes == progress.totalBytes) {
                events.add("progress:" + request.data);
            }
        };
        return new DownloadTask<>(builder);
    }

    @Before
    public void setUp() throws Exception {
        server = LocalServer.start();
        dir = RuntimeEnvironment.getApplication().getCacheDir();
        // The context must be set before init, which builds the client and store that the first
        // test inspects.
        sdk.init.SdkInitializer initializer = SdkInitializerFactory.getInitializer();
        initializer.context = RuntimeEnvironment.getApplication();
        initializer.init();
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void managerFromSdkInitDownloadsOneTaskPerUrlWithProgress() throws Exception {
        OkHttpClient client = AppContextHolder.getInstance().httpClient;
        // Checks the client that init built: a 20-second read timeout, 64 total and 10 per-host
        // requests, and HTTP/1.1 only.
        assertEquals(20000, client.readTimeoutMillis());
        assertEquals(64, client.dispatcher().getMaxRequests());
        assertEquals(10, client.dispatcher().getMaxRequestsPerHost());
        assertEquals(List.of(Protocol.HTTP_1_1), client.protocols());
        assertTrue(AppContextHolder.getInstance().store instanceof HandlerDownloadStore);

        DownloadTask<String> first = task("a", "/net/file.txt?n=1", Priority.MEDIUM);
        // Sets path and tag on the first task only. After the run, its cacheDir equals the cache
        // directory path.
        first.path = dir.getPath();
        first.tag = new File(dir, "external").getPath();
        DownloadTask<String> second = task("b", "/net/file.txt?n=2", Priority.MEDIUM);
        // The second enqueue returns the first task's key and leaves the second task in DELAY. It
        // runs only after the first completes, so all of a's events come before b's.
        String key = first.enqueue();
        assertEquals(key, second.enqueue());
        assertEquals(DownloadState.DELAY, second.state);
        await(() -> events.contains("complete:b"));

        assertEquals(List.of("start:a", "progress:a", "complete:a", "start:b", "progress:b", "complete:b"), events);
        // The server sees two fetches, so the delayed task was still run, not dropped.
        assertEquals(2, server.hits("/net/file.txt").size());
        assertEquals(dir.getPath(), first.cacheDir);
        assertTrue(Arrays.equals(data, Files.readAllBytes(new File(dir, "a").toPath())));
        assertTrue(Arrays.equals(data, Files.readAllBytes(new File(dir, "b").toPath())));
    }

    @Test
    public void interruptedFileResumesWithRangeAndCancelStopsATask() throws Exception {
        // A 20-byte r.tmp left from an earlier download makes the task resume. Its request asks
        // for "bytes=20-", and the finished file still equals the whole reference data.
        Files.write(new File(dir, "r.tmp").toPath(), Arrays.copyOf(data, 20));
        task("r", "/net/file.txt", Priority.MEDIUM).enqueue();
        await(() -> events.contains("complete:r"));
        assertEquals("bytes=20-", server.hits("/net/file.txt").get(0).headers.getFirst("Range"));
        assertTrue(Arrays.equals(data, Files.readAllBytes(new File(dir, "r").toPath())));

        CountDownLatch gate = new CountDownLatch(1);
        // The reply is held until the gate opens, so the task can be cancelled while its request
        // is in flight.
        server.route("/slow", hit -> {
            try {
                gate.await();
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            return LocalServer.Reply.text(200, "text/plain", "x".repeat(20000));
        });
        DownloadTask<String> slow = task("slow", "/slow", Priority.MEDIUM);
        slow.enqueue();
        await(() -> server.hits("/slow").size() == 1);
        // Cancels by setting the state directly, then releases the reply. The task reports failure
        // with the cancel message and leaves no output file.
        slow.state = DownloadState.CANCELLED;
        gate.countDown();
        await(() -> events.contains("failure:slow:Download task is cancelled"));
        assertFalse(new File(dir, "slow").exists());
    }

    @Test
    public void higherPriorityRunsFirstThenEarlierSequence() {
        // Queue order is higher priority first, then lower taskId. For LOW, HIGH, MEDIUM, HIGH
        // with ids 0 to 3, this gives p1, p3, p2, p0. The tasks are never run, so "/p" is never
        // fetched.
        PriorityBlockingQueue<PriorityFutureTask> queue = new PriorityBlockingQueue<>();
        Priority[] priorities = {Priority.LOW, Priority.HIGH, Priority.MEDIUM, Priority.HIGH};
        for (int i = 0; i < priorities.length; i++) {
            DownloadTask<String> task = task("p" + i, "/p", priorities[i]);
            task.taskId = i;
            queue.add(new PriorityFutureTask(new DownloadRunnable(task)));
        }
        List<Object> order = new ArrayList<>();
        while (!queue.isEmpty()) {
            order.add(queue.poll().task.task.request.data);
        }
        assertEquals(List.of("p1", "p3", "p2", "p0"), order);
    }
}
