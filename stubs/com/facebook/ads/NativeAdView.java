// Stand-in for Facebook Audience Network NativeAdView: renders a loaded native ad as a view.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class NativeAdView {
    public static View render(Context context, NativeAd nativeAd) {
        return nativeAd.render(context, "Native ad");
    }
}
