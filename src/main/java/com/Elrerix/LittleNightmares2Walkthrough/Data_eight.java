/*
 * Runs a guide screen with a cover image and ads; its guide handler forwards to SelectionAcivity.
 * Before setting up any ads, onCreate shows a NativeAdDialog when the device is offline. It then
 * attaches the shared AdMob banner or an AdHelper banner with a native ad, depending on
 * AppController.adProvider, and always requests a Yodo1Advert banner. guide uses the static
 * AdSettings.counter, shared with the other Data screens, to send one click in three through an
 * interstitial before navigating.
 */
package com.Elrerix.LittleNightmares2Walkthrough;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.drateno.advert.callback.BannerCallback;
import com.drateno.advert.entity.AdErrorCode;
import com.drateno.advert.open.Yodo1Advert;

import app.ads.helper.AdHelper;
import app.ads.helper.AdSettings;
import app.ads.helper.InterstitialListener;
import app.ads.helper.NativeAdDialog;
import app.ads.helper.NativeAdContainerListener;

import com.bumptech.glide.Glide;

public class Data_eight extends AppCompatActivity {

    public ImageView coverImage;
    public BannerCallback bannerCallback;
    public AppController app;
    public AdHelper adHelper;
    public NativeAd nativeAd;
    public NativeAdLayout nativeAdLayout;
    public LinearLayout contentLayout;
    public RelativeLayout adContainer;

    /**
     * Only clicks on show_mod count. With the counter at 1, one click raises it to 2 and navigates
     * directly. The next click sees 2, sets it back to 0 and picks an interstitial source.
     */
    public void guide(View view) {
        if(view.getId() == R.id.show_mod) {
            // an interstitial is shown on every third click
            if (AdSettings.counter == 2) {
                AdSettings.counter = 0;
                // A ready Drateno interstitial takes priority.
                // Its InterstitialListener opens SelectionAcivity when the ad closes or fails to show.
                if (Yodo1Advert.interstitialIsReady(this)){
                    Yodo1Advert.showInterstitial(this, new InterstitialListener(this));
                } else if (AppController.adProvider.equalsIgnoreCase("Admob")) {
                    // SelectionAcivity is started before the AdMob interstitial is requested, so
                    // the ad, if one is loaded, appears on top of the new screen.
                    startActivity(new Intent(this, SelectionAcivity.class));
                    app.showInterstitial();
                }else {
                    // No screen opens here until AdHelper invokes onFinished.
                    adHelper.showInterstitial(new AdHelper.AdHelperCallback() {
                        @Override
                        public void onFinished() {
                            Intent i = new Intent(Data_eight.this, SelectionAcivity.class);
                            startActivity(i);
                        }
                    });
                }
            } else {
                AdSettings.counter++;
                startActivity(new Intent(this, SelectionAcivity.class));
            }
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.data_eight);

        // The dialog is created before any ad setup. It is shown when NativeAdDialog.isOnline
        // returns false and hidden otherwise.
        NativeAdDialog nativeAdDialog = new NativeAdDialog(this, false);
        if(!NativeAdDialog.isOnline(this)) {
            nativeAdDialog.show();
        } else {
            nativeAdDialog.hide();
        }

        // Ad setup goes ahead whether or not the offline dialog is showing.
        app = (AppController)getApplicationContext();
        adContainer = findViewById(R.id.adContainer);
        adHelper = new AdHelper(this);
        if (AppController.adProvider.equalsIgnoreCase("Admob")) {
            // attachBanner removes the shared AdMob banner from its previous parent before adding
            // it here.
            app.attachBanner(adContainer);
        } else {
            adHelper.loadBanner(adContainer);
       }

        if(!AppController.adProvider.equalsIgnoreCase("Admob")) {
            // This runs on the non-AdMob path only, using the prefixed native placement id taken
            // from the config.
            nativeAd = new NativeAd(this, AppController.nativePlacementId);
            NativeAdContainerListener nativeAdListener = new NativeAdContainerListener(this);
            nativeAd.loadAd(nativeAd.buildLoadAdConfig()
                    .withAdListener(nativeAdListener)
                    .build());
        }

        // Every callback is empty, so no banner event changes this screen.
        bannerCallback = new BannerCallback() {
            @Override
            public void onBannerShow() {

            }

            @Override
            public void onBannerClicked() {

            }

            @Override
            public void onBannerClosed() {

            }

            @Override
            public void onBannerShowFailed(AdErrorCode adErrorCode) {

            }
        };
        Yodo1Advert.setBannerAlign(this, 34);
        // Readiness is logged for debugging only; it does not gate the showBanner call.
        Log.d("banner", String.valueOf(Yodo1Advert.bannerIsReady(this)));
        // The Drateno banner is requested regardless of provider.
        Yodo1Advert.showBanner(this, bannerCallback);



        coverImage = findViewById(R.id.cover_image);
        String coverImageLink = getString(R.string.orange_cover_img);
        // The cover image comes from a string resource that Glide loads off the main thread into
        // the view.
        Glide.with(this).load(coverImageLink).into(coverImage);
    }
}
