// Stand-in for Facebook Audience Network NativeAdBase: no ad server; a load reports loaded (any
// non-empty placement id) or an error to the listener later on the main looper.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

public class NativeAdBase implements Ad {
    private final String placementId;

    public NativeAdBase(Context context, String placementId) {
        this.placementId = placementId;
    }

    public NativeLoadAdConfig buildLoadAdConfig() {
        return new NativeLoadAdConfig();
    }

    public void loadAd(NativeLoadAdConfig config) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (placementId.isEmpty()) {
                config.listener.onError(this, new AdError("no placement id"));
            } else {
                config.listener.onAdLoaded(this);
            }
        });
    }

    /** The rendered ad: a line of text naming its kind and placement. */
    View render(Context context, String kind) {
        TextView view = new TextView(context);
        view.setText(kind + " " + placementId);
        return view;
    }

    /** The load settings, built in place. */
    public static class NativeLoadAdConfig {
        private NativeAdListener listener;

        public NativeLoadAdConfig withAdListener(NativeAdListener listener) {
            this.listener = listener;
            return this;
        }

        public NativeLoadAdConfig build() {
            return this;
        }
    }
}
