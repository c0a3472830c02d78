package splash;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import ad.sdk.core.api.LoadSuccessListener;
import ad.sdk.core.api.SdkInitializerFactory;
import ad.sdk.core.api.ShowFailedListener;
import ad.sdk.core.splash.controller.SplashLoadCallback;
import ads.sdk.core.foundation.net.schedule.MessageScheduler;
import app.SdkConfig;
import app.splash.load.SplashAdLoader;
import localserver.LocalServer;
import sdk.init.SdkInitializer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

/**
 * The local server, the SDK initialised against it, and a splash controller, load callback and
 * loader joined the way the network adapter joins them. Every callback lands in events; a load
 * failure heard off the main thread is marked @worker.
 */
public class SplashRig {

    public final LocalServer server = LocalServer.start();
    public final Application app = RuntimeEnvironment.getApplication();
    public final List<String> events = Collections.synchronizedList(new ArrayList<>());
    public SplashController controller;
    public SplashAdLoader loader;
    public FrameLayout container;

    public SplashRig() throws IOException {
        SdkConfig.serverBaseUrl = server.url("/");
        SdkInitializer initializer = SdkInitializerFactory.getInitializer();
        SdkInitializer.initParams = initializer.buildInitParams("app1", "key1");
        initializer.context = app;
        initializer.init();
    }

    public SplashAdLoader wire(String unitId) {
        controller = new SplashController("placement1", unitId);
        SplashLoadCallback holder = new SplashLoadCallback(controller, unitId);
        holder.loadListener = new LoadSuccessListener() {
            @Override public void onLoadSuccessed(int type) { events.add("loaded:" + type); }
            @Override public void onLoadFailed(String msg, int type) {
                events.add("failed:" + msg + (Looper.myLooper() == Looper.getMainLooper() ? "" : "@worker"));
            }
        };
        controller.callbacks = holder;
        controller.listener = new ShowFailedListener() {
            @Override public void onShowSuccessed() { events.add("shown"); }
            @Override public void onShowFailed(String msg) { events.add("showFailed:" + msg); }
            @Override public void onDismiss(int code) { events.add("dismiss:" + code); }
            @Override public void onAdClicked() { events.add("clicked"); }
            @Override public void onAdTick(long ms) { events.add("tick:" + ms); }
        };
        container = new FrameLayout(app);
        container.setLayoutParams(new ViewGroup.LayoutParams(100, 100));
        controller.container = container;
        controller.loading = true;
        loader = new SplashAdLoader("placement1", unitId, 5000);
        loader.adHolder = holder;
        loader.splashView = controller.splashView;
        loader.requestType = 2;
        controller.adLoader = loader;
        return loader;
    }

    /** Arms the timeout and sends the request, as the adapter does. */
    public void load() {
        loader.handler.postDelayed(loader.timeoutTask, 5000);
        loader.loadAd(app, "", 2);
    }

    /** An ad response with one campaign; fields is the JSON of the campaign without braces. */
    public void serveAd(String fields) {
        server.route("/ad", hit -> LocalServer.Reply.text(200, "application/json",
                "{\"status\":1,\"version\":\"v5\",\"data\":{\"sessionId\":\"s1\",\"ads\":[{" + fields + "}]}}"));
    }

    /** Stops the server and drops the report lines still queued, which other tests' servers would get. */
    public void close() {
        server.close();
        synchronized (MessageScheduler.getInstance().lines) {
            MessageScheduler.getInstance().lines.clear();
        }
    }

    public static void await(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
