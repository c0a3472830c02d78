package ad.sdk.core.video.engine;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.base.entity.Campaign;
import vendor.ads.sdk.module.loader.OfferLoader;

/**
 * Stand-in for the ad network SDK's video engine behind the reward and interstitial handlers. A
 * load asks the SDK's own offer loader for offers of the engine's format and reports loaded or
 * failed from what the ad server answered; a show plays nothing and reports shown, complete and
 * closed on the main looper.
 */
public class AdEngine {

    /** What the engine tells its handler. */
    public interface Events {
        void onLoaded();

        void onLoadFailed(String msg);

        void onShown();

        void onComplete();

        void onClosed();
    }

    public final Context context;
    public final String placementId;
    public final String unitId;
    /** The offer format asked for: "reward" or "interstitial". */
    public final String adFormat;
    public Events events;
    private Campaign offer;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public AdEngine(Context context, String placementId, String unitId, String adFormat) {
        this.context = context;
        this.placementId = placementId;
        this.unitId = unitId;
        this.adFormat = adFormat;
    }

    /** True from a load that got an offer until the offer is shown. */
    public boolean isLoaded() {
        return offer != null;
    }

    /** The flag and the token are taken as the callers give them; this stand-in needs neither. */
    public void load(boolean manual, String token) {
        OfferLoader loader = new OfferLoader(context, placementId, unitId);
        loader.listener = new OfferLoader.LoadListener() {
            @Override
            public void onLoadFinished(OfferLoader finished) {
                if (finished.offers.isEmpty()) {
                    events.onLoadFailed(finished.errorMessage);
                } else {
                    offer = finished.offers.get(0);
                    events.onLoaded();
                }
            }
        };
        loader.load(adFormat);
    }

    public void show(String rewardId, String userId) {
        offer = null;
        handler.post(new Runnable() {
            @Override
            public void run() {
                events.onShown();
                events.onComplete();
                events.onClosed();
            }
        });
    }
}
