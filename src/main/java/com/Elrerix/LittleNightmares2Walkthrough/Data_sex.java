/*
 * Shows a walkthrough page the same way as the other Data screens, with its own layout and picture
 * resource. onCreate places a provider banner, a native ad outside the "Admob" case, a Drateno
 * banner and a Glide image. guide() reacts to the guide7 id and counts taps in the static
 * AdSettings.guideCount, which is shared across screens. On the third counted tap it resets the
 * count and tries an interstitial before SelectionAcivity appears. adManager and appController
 * come from onCreate, so guide() depends on onCreate having run.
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
import app.ads.helper.NativeAdContainerListener;

public class Data_sex extends AppCompatActivity {

    public AppController appController;
    public AdHelper adManager;
    public RelativeLayout rootLayout;
    public BannerCallback bannerCallback;
    /**
     * Only assigned when adProvider is not "Admob". In the Admob case it remains null.
     */
    public NativeAd nativeAd;
    public LinearLayout adContainer;
    public NativeAdLayout nativeAdLayout;
    public ImageView pictureView;


    /**
     * Only a view whose id is guide7 triggers anything. With the counter at 0 or 1 the tap
     * increments it and opens SelectionAcivity at once. At 2 it resets the counter and picks an ad
     * route.
     */
    public void guide(View view) {
        if (view.getId() == R.id.guide7) {
            int guideCount=AdSettings.guideCount;
            if (guideCount == 2) {
                AdSettings.guideCount = 0;
                // A ready Drateno interstitial takes priority over adProvider.
                // Its InterstitialListener opens SelectionAcivity when the ad closes or fails to show.
                if (Yodo1Advert.interstitialIsReady(Data_sex.this)) {
                    Yodo1Advert.showInterstitial(Data_sex.this , new InterstitialListener(Data_sex.this));
                }else if (AppController.adProvider.equalsIgnoreCase("Admob")) {
                    // Navigation comes before the ad call, so the Admob interstitial is requested
                    // while SelectionAcivity is already starting.
                    startActivity(new Intent(Data_sex.this,SelectionAcivity.class));
                    appController.showInterstitial();
                }
                else {
                    // No startActivity runs on this path until the helper calls onFinished.
                    adManager.showInterstitial(new AdHelper.AdHelperCallback() {
                        @Override
                        public void onFinished() {
                            Intent i = new Intent(Data_sex.this, SelectionAcivity.class);
                            startActivity(i);
                        }
                    });
                }

            } else {
                // Example: a count of 1 becomes 2 and is stored. The tap after that, on any screen
                // sharing the field, takes the ad path.
                AdSettings.guideCount = ++guideCount;
                Intent intent = new Intent(Data_sex.this,SelectionAcivity.class);
                startActivity(intent);
            }



        }


    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_sex);
        // Assumes the Application object is an AppController. Any other type makes the cast throw.
        appController = (AppController)getApplicationContext();
        rootLayout = findViewById(R.id.root_layout);
        adManager = new AdHelper(this);

        // The match ignores case. Every value other than admob in any casing routes the banner
        // through AdHelper.
        if (AppController.adProvider.equalsIgnoreCase("Admob")){
            appController.attachBanner(rootLayout);
        }else {
            adManager.loadBanner(rootLayout);
        }


        if (!AppController.adProvider.equalsIgnoreCase("Admob")){
            // The native ad uses AppController.nativePlacementId. Its listener gets this activity,
            // so results are handled in this screen's context.
            nativeAd = new NativeAd(this , AppController.nativePlacementId);
            NativeAdContainerListener nativeAdListener = new NativeAdContainerListener(Data_sex.this);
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

        // This Drateno banner is requested regardless of the provider banner above. The log shows
        // whether it was ready at that moment.
        Yodo1Advert.setBannerAlign(Data_sex.this, 34);
        Log.d("banner", String.valueOf(Yodo1Advert.bannerIsReady(Data_sex.this)));
        Yodo1Advert.showBanner(Data_sex.this, bannerCallback);

        //Picture
        pictureView = findViewById(R.id.imageView_);
        // The image URL is read from data10_url. Glide fills pictureView asynchronously under this
        // activity's lifecycle.
        Glide.with(this).load(getString(R.string.data10_url)).into(pictureView);



    }





}
