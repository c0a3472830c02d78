/*
 * Reacts to a failed offer load by logging it, stamping the time of status -1 failures, emptying
 * both offer lists and clearing every loading flag, then reporting the error and signalling that
 * loading ended.
 */
package ads.offer.load;

import vendor.ads.sdk.module.loader.OfferLoader;
import vendor.ads.sdk.module.loader.OfferLoader.LoaderCallback;
import vendor.ads.sdk.module.report.AgentEvent;

public abstract class OfferLoadFailureHandler extends OfferResponseCallback {

    @Override
    public final void onLoadFailed(int statusCode, String msg) {
        // The concrete subclass must also be a LoaderCallback, or this cast throws
        // ClassCastException.
        OfferLoader loader = ((LoaderCallback) this).loader;
        AgentEvent.track(loader.context, "load offer failed: " + msg, loader.unitId, loader.placementId, "");
        if (statusCode == -1) {
            // remember when a -1 failure happened
            loader.lastFailureTimeMs = System.currentTimeMillis();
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
        loader.reportError(msg);
        // Runs last so that anything notified sees the lists already emptied and no loading flag
        // still set.
        loader.notifyLoadFinished();
    }
}
