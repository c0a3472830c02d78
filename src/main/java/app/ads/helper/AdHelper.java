package app.ads.helper;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.Elrerix.LittleNightmares2Walkthrough.AppController;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.facebook.ads.NativeBannerAdView;

/**
 * The ads of every provider other than AdMob, through Audience Network. The placement ids are read
 * from AppController when a load starts, because the config may arrive after a screen is created.
 */
public class AdHelper {

    public interface AdHelperCallback {
        void onFinished();
    }

    private final Activity activity;
    private InterstitialAd interstitialAd;
    /** The callback of the interstitial on screen; it runs once the ad is dismissed. */
    private AdHelperCallback pending;

    public AdHelper(Activity activity) {
        this.activity = activity;
        loadInterstitial();
    }

    /** Adds a native banner to the container once it has loaded; nothing when it fails. */
    public void loadBanner(final RelativeLayout container) {
        final NativeBannerAd bannerAd = new NativeBannerAd(activity, AppController.nativeBannerPlacementId);
        bannerAd.loadAd(bannerAd.buildLoadAdConfig().withAdListener(new NativeAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
                container.addView(NativeBannerAdView.render(activity, bannerAd, NativeBannerAdView.Type.HEIGHT_50));
            }
        }).build());
    }

    /**
     * Shows the interstitial if one has loaded and calls back when it is dismissed. Otherwise calls
     * back at once and loads one for the next time. The callback runs once for each call.
     */
    public void showInterstitial(AdHelperCallback callback) {
        if (interstitialAd.isAdLoaded()) {
            pending = callback;
            interstitialAd.show();
        } else {
            callback.onFinished();
            loadInterstitial();
        }
    }

    private void loadInterstitial() {
        interstitialAd = new InterstitialAd(activity, AppController.interstitialPlacementId);
        interstitialAd.loadAd(interstitialAd.buildLoadAdConfig().withAdListener(new InterstitialAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                AdHelperCallback callback = pending;
                pending = null;
                callback.onFinished();
                loadInterstitial();
            }
        }).build());
    }
}
