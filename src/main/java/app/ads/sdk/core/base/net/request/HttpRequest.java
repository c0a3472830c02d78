package app.ads.sdk.core.base.net.request;

import android.content.Context;

import app.SdkConfig;
import app.net.request.JsonObjectRequest;
import app.net.request.NetworkResponse;
import app.net.request.SdkInitHelper;
import app.net.request.StatsListener;
import app.net.request.error.ErrorInfo;

import org.json.JSONObject;

/**
 * Sends form parameters to a path under SdkConfig.serverBaseUrl through the SDK's request queue and
 * hands the JSON answer to the listener on the main thread.
 */
public class HttpRequest {

    public final Context context;

    public HttpRequest(Context context) {
        this.context = context;
    }

    /** method 0 is GET, 1 is POST. */
    public void execute(int method, String path, HttpParams params, StatsListener<JSONObject> listener) {
        SdkInitHelper.init(context);
        SdkInitHelper.requestQueue.add(new JsonObjectRequest(method, SdkConfig.serverBaseUrl + path,
                params.toString(), listener));
    }

    /** As execute, but a failed request is sent once more before the listener hears the error. */
    public void executeWithRetry(final int method, final String path, final HttpParams params,
                                 final StatsListener<JSONObject> listener) {
        execute(method, path, params, new StatsListener<JSONObject>() {
            @Override
            public void onStart() {
                listener.onStart();
            }

            @Override
            public void onResponse(NetworkResponse<JSONObject> response) {
                listener.onResponse(response);
            }

            @Override
            public void onError(ErrorInfo error) {
                execute(method, path, params, listener);
            }
        });
    }
}
