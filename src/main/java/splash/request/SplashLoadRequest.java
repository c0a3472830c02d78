/*
 * Turns a splash ad request's JSON reply into either a loader success or a failure callback.
 * Network errors are mapped to a message from their code and passed to onLoadFailed. A reply with
 * status 1 and at least one campaign goes to SplashAdLoader.handleResponse, and the campaign count
 * is then saved. Every other reply becomes onLoadFailed with the status and a message. The
 * instance is cast to SplashLoadCallback and then to SplashAdLoader.SplashLoaderListener, so the
 * cast throws for any other subclass.
 */
package splash.request;

import android.text.TextUtils;

import app.base.entity.AdResponseData;
import app.base.entity.Campaign;
import ads.sdk.core.foundation.log.Logger;
import app.net.request.NetworkResponse;
import app.net.request.StatsListener;
import app.net.request.error.ErrorInfo;
import app.net.request.header.HttpHeader;
import app.net.request.network.RawNetworkResponse;
import app.splash.load.SplashAdLoader;
import app.tools.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public abstract class SplashLoadRequest extends StatsListener<JSONObject> {

    @Override
    public final void onStart() { super.onStart(); }

    @Override
    public final void onError(ErrorInfo errorInfo) {
        Logger.d("c", "errorCode = " + errorInfo.errorCode);
        onLoadFailed(errorInfo.errorCode, CommonUtils.getErrorMessage(errorInfo.errorCode));
    }

    @Override
    public final void onResponse(NetworkResponse<JSONObject> networkResponse) {
        super.onResponse(networkResponse);
        // A null response or raw response ends silently, without any callback.
        if (networkResponse != null) {
            RawNetworkResponse rawNetworkResponse = networkResponse.rawResponse;
            if (rawNetworkResponse != null) {
                List<HttpHeader> headers = rawNetworkResponse.headers;
                JSONObject json = networkResponse.result;
                // optInt gives 0 when status is absent, so a reply without a status fails with
                // code 0.
                int status = json.optInt("status");
                if (1 == status) {
                    // Elapsed time is recorded for every status-1 reply, before the data is
                    // parsed.
                    recordElapsed(System.currentTimeMillis());
                    AdResponseData adResponseData;
                    if ("v5".equals(json.optString("version"))) {
                        adResponseData = AdResponseData.parse(json.optJSONObject("data"), unitId);
                    }
                    else {
                        adResponseData = AdResponseData.parse(json.optJSONObject("data"), unitId);
                    }
                    if (adResponseData != null) {
                        ArrayList<Campaign> campaigns = adResponseData.campaigns;
                        // A null or empty campaign list falls through to the failure path below.
                        if (campaigns != null && campaigns.size() > 0) {
                            SplashLoadCallback splashLoadCallback = (SplashLoadCallback)this;
                            int retryCount = splashLoadCallback.retryCount;
                            SplashAdLoader.SplashLoaderListener listener = (SplashAdLoader.SplashLoaderListener) splashLoadCallback;
                            try {
                                SplashAdLoader.handleResponse(listener.loader, adResponseData, retryCount, listener.loader.unitId, listener.token);
                            }
                            catch (Exception e) {
                                // If handleResponse throws, the load is failed with the retry
                                // count and the offset is reset, but the stat save below still
                                // runs.
                                e.printStackTrace();
                                listener.loader.failLoad("Exception after load success", listener.token, retryCount);
                                listener.loader.offset = 0;
                            }
                            saveLoadStat(adResponseData.campaigns.size());
                            return;
                        }
                    }
                    // The message comes from the parsed data if it is non-empty, and otherwise
                    // from the top-level "msg", which optString returns as "" when absent. For
                    // example, status 1 with no campaigns and msg "no fill" calls onLoadFailed(1,
                    // "no fill").
                    String message = null;
                    if (adResponseData != null) {
                        message = adResponseData.message;
                    }
                    if (TextUtils.isEmpty(message)) {
                        message = json.optString("msg");
                    }
                    onLoadFailed(status, message);
                } else {
                    // Any status other than 1 fails at once, for example status 0 calls
                    // onLoadFailed(0, msg).
                    onLoadFailed(status, json.optString("msg"));
                }
            }
        }
    }

    public abstract void onLoadFailed(int errorCode, String message);
}
