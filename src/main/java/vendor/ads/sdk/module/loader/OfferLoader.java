package vendor.ads.sdk.module.loader;

import android.content.Context;

import ads.offer.load.OfferLoadFailureHandler;
import app.ads.sdk.core.base.net.request.HttpParams;
import app.ads.sdk.core.base.net.request.HttpRequest;
import app.ads.sdk.core.base.net.url.RequestUrls;
import app.ads.sdk.core.context.SdkContext;
import app.base.entity.AdResponseData;
import app.base.entity.Campaign;
import app.net.request.util.HttpUtil;
import app.tools.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the video offers of one unit from the ad server. The listener hears when a load ends: the
 * offers are in offers, or errorMessage says why there are none.
 */
public class OfferLoader {

    public interface LoadListener {
        void onLoadFinished(OfferLoader loader);
    }

    public final Context context;
    public final String placementId;
    public final String unitId;
    public LoadListener listener;

    public final List<Campaign> offers = new ArrayList<>();
    public final List<Campaign> fallbackOffers = new ArrayList<>();
    public String errorMessage;
    public long lastFailureTimeMs;
    public boolean isLoadingPrimary;
    public boolean isLoadingSecondary;
    public boolean isLoadingTertiary;
    public boolean isRetrying;
    public boolean isLoading;

    public OfferLoader(Context context, String placementId, String unitId) {
        this.context = context;
        this.placementId = placementId;
        this.unitId = unitId;
    }

    /** Asks the ad server for offers of the given format (e.g. "reward", "interstitial"). */
    public void load(String adFormat) {
        isLoading = true;
        isLoadingPrimary = true;
        errorMessage = null;
        String appId = SdkContext.getInstance().getAppId();
        HttpParams params = new HttpParams();
        HttpUtil.addParam(params, "app_id", appId);
        HttpUtil.addParam(params, "unit_id", unitId);
        HttpUtil.addParam(params, "placement_id", placementId);
        HttpUtil.addParam(params, "sign", CommonUtils.hash(appId + SdkContext.getInstance().getAppKey()));
        HttpUtil.addParam(params, "ad_format", adFormat);
        LoaderCallback callback = new LoaderCallback(this);
        callback.adFormat = adFormat;
        callback.unitId = unitId;
        new HttpRequest(context).execute(1, RequestUrls.instance.config.offerUrl, params, callback);
    }

    public void reportError(String msg) {
        errorMessage = msg;
    }

    public void notifyLoadFinished() {
        if (listener != null) {
            listener.onLoadFinished(this);
        }
    }

    /** Takes the offers of a successful answer. */
    public static void handleResponse(OfferLoader loader, AdResponseData data) {
        loader.offers.clear();
        loader.offers.addAll(data.campaigns);
        loader.isLoadingPrimary = false;
        loader.isLoading = false;
        loader.notifyLoadFinished();
    }

    /** The answer to one load, for the loader it belongs to. */
    public static class LoaderCallback extends OfferLoadFailureHandler {
        public OfferLoader loader;

        public LoaderCallback(OfferLoader loader) {
            this.loader = loader;
        }
    }
}
