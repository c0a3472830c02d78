package ad.sdk.core.video.engine;

import android.app.Activity;
import android.app.Application;
import android.graphics.Color;
import android.os.Handler;
import android.os.Bundle;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.base.entity.Campaign;
import vendor.ads.sdk.module.loader.OfferLoader;

/**
 * Stand-in for the ad network SDK's video engine behind the reward and interstitial handlers. A
 * load asks the SDK's own offer loader for offers of the engine's format and reports loaded or
 * failed from what the ad server answered. A show plays no video: it puts a plain screen naming
 * the offer over the activity on top (the last one resumed), as the SDK's own ad screen would
 * be, and reports shown; a tap on it is a click; after PLAY_MILLIS it
 * reports complete and closed. A finishing top activity fails the show. All of it on the main looper.
 */
public class AdEngine {

    /** How long the ad's screen stays, as a short video would. */
    private static final long PLAY_MILLIS = 5000;

    public final Activity activity;
    public final String placementId;
    public final String unitId;
    /** The offer format asked for: "reward" or "interstitial". */
    public final String adFormat;
    /** The handler's listener, and what the handler tells it when the ad closes. */
    public VideoListener listener;
    public Runnable onClosed;
    private Campaign offer;
    /** The last activity resumed; the ad's screen goes over it. */
    private Activity top;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public AdEngine(Activity activity, String placementId, String unitId, String adFormat) {
        this.activity = activity;
        this.placementId = placementId;
        this.unitId = unitId;
        this.adFormat = adFormat;
        top = activity;
        activity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity resumed) {
                top = resumed;
            }

            @Override
            public void onActivityCreated(Activity created, Bundle state) {
            }

            @Override
            public void onActivityStarted(Activity started) {
            }

            @Override
            public void onActivityPaused(Activity paused) {
            }

            @Override
            public void onActivityStopped(Activity stopped) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity saved, Bundle state) {
            }

            @Override
            public void onActivityDestroyed(Activity destroyed) {
            }
        });
    }

    /** True from a load that got an offer until the offer is shown. */
    public boolean isLoaded() {
        return offer != null;
    }

    /** The flag and the token are taken as the callers give them; this stand-in needs neither. */
    public void load(boolean manual, String token) {
        OfferLoader loader = new OfferLoader(activity, placementId, unitId);
        loader.listener = new OfferLoader.LoadListener() {
            @Override
            public void onLoadFinished(OfferLoader finished) {
                if (finished.offers.isEmpty()) {
                    listener.onVideoLoadFail(finished.errorMessage);
                } else {
                    offer = finished.offers.get(0);
                    listener.onLoadSuccess(placementId, unitId);
                    listener.onVideoLoadSuccess(placementId, unitId);
                }
            }
        };
        loader.load(adFormat);
    }

    public void show(String rewardId, String userId) {
        final Campaign shown = offer;
        offer = null;
        final Activity activity = top;
        if (activity.isFinishing()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onShowFail("the activity is finishing");
                }
            });
            return;
        }
        final ViewGroup content = activity.findViewById(android.R.id.content);
        final TextView screen = new TextView(activity);
        screen.setText("Ad " + shown.id);
        screen.setGravity(Gravity.CENTER);
        screen.setTextColor(Color.WHITE);
        screen.setBackgroundColor(Color.BLACK);
        screen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onVideoAdClicked(placementId, unitId);
            }
        });
        content.addView(screen, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdShow();
            }
        });
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                content.removeView(screen);
                listener.onVideoComplete(placementId, unitId);
                onClosed.run();
            }
        }, PLAY_MILLIS);
    }
}
