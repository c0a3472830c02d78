package app.ads.helper;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.Elrerix.LittleNightmares2Walkthrough.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdView;

/**
 * Puts a loaded native ad into the screen's native_ad_container; shows nothing when it fails. Every
 * walkthrough screen and the NativeAdDialog use it.
 */
public class NativeAdContainerListener implements NativeAdListener {
    private final Context context;
    private final View root;

    public NativeAdContainerListener(Activity activity) {
        this(activity, activity.getWindow().getDecorView());
    }

    NativeAdContainerListener(Context context, View root) {
        this.context = context;
        this.root = root;
    }

    @Override
    public void onError(Ad ad, AdError adError) {
    }

    @Override
    public void onAdLoaded(Ad ad) {
        ViewGroup container = root.findViewById(R.id.native_ad_container);
        container.addView(NativeAdView.render(context, (NativeAd) ad));
    }
}
