// Stand-in for Facebook Audience Network NativeBannerAdView: renders a loaded native banner ad as a view.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class NativeBannerAdView {
    public enum Type { HEIGHT_50 }

    public static View render(Context context, NativeBannerAd nativeBannerAd, Type type) {
        return nativeBannerAd.render(context, "Banner ad");
    }
}
