/*
 * Exercises RequestQueue end to end under Robolectric against a LocalServer. Each test builds a
 * request (JSON object, JSON array, string or file download), attaches a listener, adds it to the
 * queue and pumps the main looper until the listener reports finish. Recorder, a StatsListener,
 * logs every callback as a word and adds an "@bg" suffix when the callback ran off the main
 * thread, so each expected list without suffixes also proves main-looper delivery. Beyond results,
 * the tests check what the server saw, stats in RequestStats, rows in the load_stat table, the
 * error codes failures carry and how DownloadDispatcher limits concurrent downloads.
 */
package app.net.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.database.Cursor;
import android.os.Looper;

import app.ads.sdk.core.context.SdkContext;
import app.db.DaoFactory;
import app.net.request.error.ErrorInfo;
import app.net.request.util.RequestStats;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;
import java.util.zip.GZIPOutputStream;

import localserver.LocalServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RequestQueueTest {

    private LocalServer server;
    private RequestQueue queue;

    /** Records each callback as a word, noting calls that came off the main thread. */
    static class Recorder<T> extends StatsListener<T> {
        final List<String> events = new ArrayList<>();
        T result;
        int errorCode;

        void add(String event) {
            events.add(Looper.myLooper() == Looper.getMainLooper() ? event : event + "@bg");
        }

        /**
         * onStart and onResponse call super before recording, so StatsListener's own handling runs
         * as well. onError, onCancel and onFinish only record.
         */
        @Override public void onStart() { super.onStart(); add("start"); }
        @Override public void onResponse(NetworkResponse<T> response) {
            super.onResponse(response);
            result = response.result;
            add("response");
        }
        /**
         * Keeps the last error code so the failure tests can compare it once finish has been
         * logged.
         */
        @Override public void onError(ErrorInfo error) { errorCode = error.errorCode; add("error"); }
        @Override public void onCancel() { add("cancel"); }
        @Override public void onFinish() { add("finish"); }
    }

    /**
     * The same polling wait as in the click tests: up to 10000 ms, idling the main looper and
     * sleeping 10 ms per round.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /**
     * Compresses UTF-8 text. Closing the GZIPOutputStream at the end of the try block writes the
     * gzip trailer before the bytes are read out.
     */
    static byte[] gzip(String text) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (GZIPOutputStream zip = new GZIPOutputStream(out)) {
            zip.write(text.getBytes(StandardCharsets.UTF_8));
        }
        return out.toByteArray();
    }

    /**
     * Sets the listener before handing the request to the queue, so the start callback already has
     * a receiver. Returns the same recorder once it has logged finish.
     */
    private <T> Recorder<T> run(Request<T> request, Recorder<T> recorder) throws Exception {
        request.listener = recorder;
        queue.add(request);
        await(() -> recorder.events.contains("finish"));
        return recorder;
    }

    @Before
    public void setUp() throws Exception {
        server = LocalServer.start();
        queue = new RequestQueue(RuntimeEnvironment.getApplication());
        SdkContext.getInstance().context = RuntimeEnvironment.getApplication();
        SdkContext.getInstance().appKey = "key";
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void requestsReachTheServerAndDeliverParsedResultsOnTheMainLooper() throws Exception {
        // /ad returns gzip bytes with a Content-Encoding header and echoes the request body. A
        // decoded echo of a=1 therefore shows that both the POST body and decompression worked.
        server.route("/ad", hit -> new LocalServer.Reply(200, "application/json",
                gzip("{\"status\":1,\"echo\":\"" + hit.body + "\"}")).header("Content-Encoding", "gzip"));
        // The array is sent as ISO-8859-1 bytes and labelled as such. Reading é back intact
        // requires the charset from Content-Type to be honoured.
        server.route("/list", hit -> new LocalServer.Reply(200, "application/json; charset=ISO-8859-1",
                "[\"caf\u00e9\"]".getBytes(StandardCharsets.ISO_8859_1)));
        server.route("/text", hit -> LocalServer.Reply.text(200, "text/plain", "plain"));

        // After the base handling, the override records the elapsed time and saves a load stat for
        // 3 ads, which fills the stats and row checked below.
        Recorder<JSONObject> object = new Recorder<JSONObject>() {
            @Override public void onResponse(NetworkResponse<JSONObject> response) {
                super.onResponse(response);
                recordElapsed(System.currentTimeMillis());
                saveLoadStat(3);
            }
        };
        object.requestTag = "tag";
        object.unitId = "unit";
        run(new JsonObjectRequest(1, server.url("/ad"), "a=1", null), object);
        assertEquals(List.of("start", "response", "finish"), object.events);
        assertEquals("a=1", object.result.getString("echo"));
        assertEquals("POST", server.hits("/ad").get(0).method);
        // Stats are keyed by appKey, requestTag, unitId and a trailing 0, giving key_tag_unit_0
        // here. Its first counter reaches 1 after one response.
        assertEquals(1, RequestStats.Holder.INSTANCE.responses.get("key_tag_unit_0")[0]);
        // The newest load_stat row for unit must show adNum 3 from saveLoadStat(3) and an
        // ad_source_id of 1.
        try (Cursor cursor = DaoFactory.getLoadStatDao(null).getDatabase()
                .rawQuery("SELECT adNum, unitId, ad_source_id FROM load_stat WHERE unitId = ?", new String[]{"unit"})) {
            assertTrue(cursor.moveToLast());
            assertEquals(3, cursor.getInt(0));
            assertEquals(1, cursor.getInt(2));
        }

        // Method code 0 goes out as GET here, while the /ad request with code 1 went out as POST.
        Recorder<JSONArray> array = run(new JsonArrayRequest(0, server.url("/list"), null, null), new Recorder<>());
        assertEquals("caf\u00e9", array.result.getString(0));
        assertEquals("GET", server.hits("/list").get(0).method);

        Recorder<String> text = run(new StringRequest(0, server.url("/text"), null, null), new Recorder<>());
        assertEquals("plain", text.result);

        File target = new File(RuntimeEnvironment.getApplication().getCacheDir(), "file.txt");
        // /net/file.txt has no route. The saved file must match the text of
        // stubs/data/net/file.txt, and the download reports start, response and finish like the
        // other requests.
        Recorder<Void> file = run(new DownloadRequest(target, server.url("/net/file.txt")), new Recorder<>());
        assertEquals(List.of("start", "response", "finish"), file.events);
        assertEquals(new String(Files.readAllBytes(new File("stubs/data/net/file.txt").toPath())),
                new String(Files.readAllBytes(target.toPath())));
    }

    @Test
    public void aPlainListenerGetsItsResponse() throws Exception {
        server.route("/text", hit -> LocalServer.Reply.text(200, "text/plain", "plain"));
        List<String> events = new ArrayList<>();
        // A bare Listener, not a StatsListener, must still get start, the parsed body and finish,
        // in that order.
        queue.add(new StringRequest(0, server.url("/text"), null, new Listener<String>() {
            @Override public void onStart() { events.add("start"); }
            @Override public void onProgress(long totalSize, long currentSize) {}
            @Override public void onError(ErrorInfo error) { events.add("error"); }
            @Override public void onFinish() { events.add("finish"); }
            @Override public void onResponse(NetworkResponse<String> response) { events.add(response.result); }
            @Override public void onCancel() {}
        }));
        await(() -> events.contains("finish"));
        assertEquals(List.of("start", "plain", "finish"), events);
    }

    @Test
    public void failuresReachOnErrorWithTheCodesTheRequestsSet() throws Exception {
        server.route("/broken", hit -> LocalServer.Reply.text(200, "application/json", "{broken"));
        server.route("/odd", hit -> LocalServer.Reply.text(200, "text/plain; charset=no-such-charset", "x"));
        server.route("/down", hit -> LocalServer.Reply.text(500, "text/plain", "down"));
        server.route("/empty", hit -> new LocalServer.Reply(200, "text/plain", new byte[0]));

        // Code 8 covers bad response content: malformed JSON for both object and array requests,
        // and an unknown charset for a string request.
        assertEquals(8, run(new JsonObjectRequest(0, server.url("/broken"), null, null), new Recorder<>()).errorCode);
        assertEquals(8, run(new JsonArrayRequest(0, server.url("/broken"), null, null), new Recorder<>()).errorCode);
        assertEquals(8, run(new StringRequest(0, server.url("/odd"), null, null), new Recorder<>()).errorCode);
        // Code 4 covers transport and HTTP failures: a 500 status, a refused connection to port 1,
        // and a download whose body is empty.
        Recorder<String> down = run(new StringRequest(0, server.url("/down"), null, null), new Recorder<>());
        assertEquals(List.of("start", "error", "finish"), down.events);
        assertEquals(4, down.errorCode);
        assertEquals(4, run(new StringRequest(0, "http://127.0.0.1:1/", null, null), new Recorder<>()).errorCode);
        File target = new File(RuntimeEnvironment.getApplication().getCacheDir(), "empty.txt");
        assertEquals(4, run(new DownloadRequest(target, server.url("/empty")), new Recorder<>()).errorCode);

        // Marked canceled before it is queued. The listener sees start, cancel and finish, and the
        // server's /down count stays at 1 from the earlier request, so no call went out.
        StringRequest canceled = new StringRequest(0, server.url("/down"), null, null);
        canceled.canceled = true;
        assertEquals(List.of("start", "cancel", "finish"), run(canceled, new Recorder<>()).events);
        assertEquals(1, server.hits("/down").size());
    }

    @Test
    public void dispatcherFillsItsSlotsAndACancelledDownloadFreesOne() throws Exception {
        // The gate holds every /slow reply, so each download keeps its slot until the test opens
        // the gate.
        CountDownLatch gate = new CountDownLatch(1);
        server.route("/slow", hit -> {
            try {
                gate.await();
            } catch (InterruptedException e) {
                throw new java.io.IOException(e);
            }
            return LocalServer.Reply.text(200, "text/plain", "x".repeat(20000));
        });
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        // Two slots for three tasks, all put straight into pendingTasks before dispatch.
        DownloadDispatcher dispatcher = new DownloadDispatcher(queue, 2);
        List<Recorder<Void>> recorders = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            recorders.add(new Recorder<>());
            dispatcher.pendingTasks.add(dispatcher.new DownloadTask(new File(dir, "slow" + i), server.url("/slow"), recorders.get(i)));
        }
        dispatcher.dispatch();
        // After two hits, the extra 200 ms sleep checks that the third task really waits for a
        // free slot.
        await(() -> server.hits("/slow").size() == 2);
        Thread.sleep(200);
        assertEquals(2, server.hits("/slow").size());

        // Cancels the head task while its reply is held. Once the gate opens, the third task
        // starts; the canceled task leaves no slow0 file, and the third writes all 20000 bytes.
        dispatcher.pendingTasks.get(0).request.canceled = true;
        gate.countDown();
        // Waits both for pendingTasks to drain and for the third task to finish before counting
        // hits.
        await(() -> dispatcher.pendingTasks.isEmpty() && recorders.get(2).events.contains("finish"));
        assertEquals(3, server.hits("/slow").size());
        assertEquals(List.of("start", "cancel", "finish"), recorders.get(0).events);
        assertEquals(List.of("start", "response", "finish"), recorders.get(2).events);
        assertTrue(!new File(dir, "slow0").exists());
        assertEquals(20000, new File(dir, "slow2").length());
    }
}
