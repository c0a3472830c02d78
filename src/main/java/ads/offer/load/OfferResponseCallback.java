/*
 * Turns a JSON offer response into either a success path or the subclass's onLoadFailed. A
 * response counts as success only when status is 1 and the parsed data holds at least one
 * campaign; the loader then gets the data through prepareSuccess, and the campaign count is saved.
 * Network errors map their code to a message and fail the same way.
 */
package ads.offer.load;

import android.text.TextUtils;

import app.SdkConfig;
import app.net.request.StatsListener;
import app.net.request.NetworkResponse;
import app.net.request.header.HttpHeader;
import app.net.request.error.ErrorInfo;
import app.base.entity.AdResponseData;
import ads.sdk.core.foundation.log.Logger;
import app.tools.CommonUtils;
import vendor.ads.sdk.module.loader.OfferLoader;
import vendor.ads.sdk.module.loader.OfferLoader.LoaderCallback;
import vendor.ads.sdk.module.report.AgentEvent;

import java.util.List;

import org.json.JSONObject;

public abstract class OfferResponseCallback extends StatsListener<JSONObject> {
    public String adFormat;

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onResponse(NetworkResponse<JSONObject> response) {
        super.onResponse(response);
        // A null response or raw response returns without any failure callback, so the loader's
        // flags stay as they were.
        if (response == null || response.rawResponse == null) {
            return;
        }

        List<HttpHeader> headers = response.rawResponse.headers;
        JSONObject object = response.result;
        // optInt yields 0 for a missing status, which is then reported as a failure with code 0.
        int status = object.optInt("status");
        if (1 != status) {
            onLoadFailed(status, object.optString("msg"));
            return;
        }
        recordElapsed(System.currentTimeMillis());
        AdResponseData data;
        if ("v5".equals(object.optString("version"))) {
            data = AdResponseData.parse(object.optJSONObject("data"), adFormat);
        } else {
            data = AdResponseData.parse(object.optJSONObject("data"), adFormat);
        }

        // Status is already known to be 1 here, so an empty or missing campaign list fails with
        // code 1.
        if (data == null || data.campaigns == null || data.campaigns.size() <= 0) {
            String msg;
            if (data == null) {
                msg = null;
            } else {
                msg = data.message;
            }
            // If data is null or its message is empty, the top-level msg field is used instead.
            onLoadFailed(status, TextUtils.isEmpty(msg) ? object.optString("msg") : msg);
            return;
        }

        prepareSuccess(data);
        saveLoadStat(data.campaigns.size());
    }

    @Override
    public final void onError(ErrorInfo error) {
        Logger.d("c", "errorCode = " + error.errorCode);
        int code = error.errorCode;
        onLoadFailed(code, CommonUtils.getErrorMessage(code));
    }

    private void prepareSuccess(AdResponseData data) {
        OfferLoader loader = ((LoaderCallback) this).loader;
        try {
            AgentEvent.track(loader.context, "load offer success", loader.unitId, loader.placementId, "");
            OfferLoader.handleResponse(loader, data);
        } catch (Exception e) {
            if (SdkConfig.debug) {
                e.printStackTrace();
            }
            if (loader.offers != null) {
                loader.offers.clear();
            }
            if (loader.fallbackOffers != null) {
                loader.fallbackOffers.clear();
            }
            loader.isLoadingPrimary = false;
            loader.isLoadingSecondary = false;
            loader.isLoadingTertiary = false;
            loader.isRetrying = false;
            loader.isLoading = false;
            loader.reportError("exception after load success");
            loader.notifyLoadFinished();
        }
    }

    public abstract void onLoadFailed(int code, String msg);
}
