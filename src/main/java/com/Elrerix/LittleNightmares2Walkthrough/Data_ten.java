/*
 * Shows a walkthrough page and checks connectivity first. If NativeAdDialog.isOnline reports
 * false, a NativeAdDialog is shown before any ad setup. The screen then installs a provider
 * banner, a native ad when adProvider is not "Admob", a Drateno banner and a Glide image. guide()
 * handles the guide7 button, advancing the static AdSettings.guideCount that other screens share.
 * On every third counted tap it tries an interstitial on the way to SelectionAcivity. guide() uses
 * appController and adManager, which are assigned in onCreate.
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

import com.bumptech.glide.Glide;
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

public class Data_ten extends AppCompatActivity {

    public AdHelper adManager;
    public AppController appController;
    public RelativeLayout rootLayout;
    public BannerCallback bannerCallback;
    public LinearLayout adContainer;
    public NativeAdLayout nativeAdLayout;
    /**
     * Null unless onCreate took the non-Admob branch that builds it.
     */
    public NativeAd nativeAd;
    public ImageView pictureView;




    /**
     * The counter starts each tap at its shared value. Values 0 and 1 are incremented with
     * immediate navigation. Value 2 is reset to 0 and leads to one of three ad branches, checked
     * in order: Drateno ready, provider "Admob", otherwise AdHelper.
     */
    public void guide(View view) {
        if (view.getId() == R.id.guide7) {
            int guideCount=AdSettings.guideCount;
            if (guideCount == 2) {
                // The reset happens before any ad call, so the count restarts even if no ad is
                // available.
                AdSettings.guideCount = 0;
                // A ready Drateno interstitial is chosen before adProvider is consulted.
                // Its InterstitialListener opens SelectionAcivity when the ad closes or fails to show.
                if (Yodo1Advert.interstitialIsReady(Data_ten.this)) {
                    Yodo1Advert.showInterstitial(Data_ten.this , new InterstitialListener(Data_ten.this));
                }else if (AppController.adProvider.equalsIgnoreCase("Admob")) {
                    // SelectionAcivity is launched first, then the interstitial is requested, so
                    // the ad does not block navigation.
                    startActivity(new Intent(Data_ten.this,SelectionAcivity.class));
                    appController.showInterstitial();
                }
                else {
                    // Navigation on this branch is deferred to onFinished.
                    adManager.showInterstitial(new AdHelper.AdHelperCallback() {
                        @Override
                        public void onFinished() {
                            Intent i = new Intent(Data_ten.this, SelectionAcivity.class);
                            startActivity(i);
                        }
                    });
                }

            } else {
                // Example: a stored 0 becomes 1 here, and SelectionAcivity opens with no ad.
                AdSettings.guideCount = ++guideCount;
                Intent intent = new Intent(Data_ten.this,SelectionAcivity.class);
                startActivity(intent);
            }



        }


    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_ten);

        // When NativeAdDialog.isOnline returns false, a NativeAdDialog is shown. Otherwise a new
        // dialog is built and hide() is called on it. This runs before the ad helpers are set up.
        if (!NativeAdDialog.isOnline(Data_ten.this)) {
            new NativeAdDialog(Data_ten.this , false).show();
        }else {
            new NativeAdDialog(Data_ten.this , false).hide();
        }

        // Both helpers are created after the connectivity dialog step, so that step needs neither
        // of them.
        appController = (AppController)getApplicationContext();
        rootLayout = findViewById(R.id.root_layout);
        adManager = new AdHelper(this);

        // equalsIgnoreCase means any casing of admob selects the AppController banner. Every other
        // value goes to AdHelper.loadBanner.
        if (AppController.adProvider.equalsIgnoreCase("Admob")){
            appController.attachBanner(rootLayout);
        }else {
            adManager.loadBanner(rootLayout);
        }


        if (!AppController.adProvider.equalsIgnoreCase("Admob")){
            // Built only outside the Admob case, with AppController.nativePlacementId and a
            // listener tied to this activity.
            nativeAd = new NativeAd(this , AppController.nativePlacementId);
            NativeAdContainerListener nativeAdListener = new NativeAdContainerListener(Data_ten.this);
            nativeAd.loadAd(nativeAd.buildLoadAdConfig().withAdListener(nativeAdListener).build());
        }

        bannerCallback = new BannerCallback() {
            @Override
            public void onBannerShow() {

            }

            @Override
            public void onBannerShowFailed(AdErrorCode adErrorCode) {

            }

            @Override
            public void onBannerClicked() {

            }

            @Override
            public void onBannerClosed() {

            }
        };

        // The Drateno banner is requested on top of the provider banner. The log records its
        // readiness.
        Yodo1Advert.setBannerAlign(Data_ten.this, 34);
        Log.d("banner", String.valueOf(Yodo1Advert.bannerIsReady(Data_ten.this)));
        Yodo1Advert.showBanner(Data_ten.this, bannerCallback);

        //Picture
        pictureView = findViewById(R.id.imageView_);
        // Loads the URL from data_13_url. Glide fetches it off the main thread and sets it on
        // pictureView.
        Glide.with(this).load(getString(R.string.data_13_url)).into(pictureView);



    }





}
