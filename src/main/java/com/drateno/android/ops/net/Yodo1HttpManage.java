package com.drateno.android.ops.net;

import android.os.Handler;
import android.os.Looper;

import com.drateno.nohttp.NoHttp;
import com.drateno.nohttp.rest.Request;
import com.drateno.nohttp.rest.Response;
import com.drateno.sdk.kit.YLog;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the SDK's requests off the calling thread and answers on the caller's Looper (the main
 * Looper when the caller has none): onSucceed for a 2xx answer, onFailed otherwise.
 */
public class Yodo1HttpManage {
    private static final Yodo1HttpManage instance = new Yodo1HttpManage();
    private final ExecutorService executor = Executors.newCachedThreadPool();

    public static Yodo1HttpManage getInstance() {
        return instance;
    }

    /**
     * what is handed back to the listener; showLoading is accepted for callers that pass it and
     * has no effect, as this SDK shows no progress.
     */
    public <T> void connect(final int what, final Request<T> request, final HttpListener<T> listener, boolean showLoading) {
        Looper looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
        final Handler handler = new Handler(looper);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Response<T> response = null;
                try {
                    response = NoHttp.startRequestSync(request);
                } catch (Exception e) {
                    YLog.d("[Yodo1HttpManage] " + request.url() + " failed: " + e);
                }
                final Response<T> result = response;
                final boolean ok = result != null && result.responseCode() / 100 == 2;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (ok) {
                            listener.onSucceed(what, result);
                        } else {
                            listener.onFailed(what, result);
                        }
                    }
                });
            }
        });
    }
}
