/*
 * Presents one walkthrough page and checks connectivity before setting up ads. A false result from
 * NativeAdDialog.isOnline shows a NativeAdDialog. After that the screen attaches a provider
 * banner, loads a native ad outside the "Admob" case, requests a Drateno banner and loads its
 * picture with Glide. guide() counts guide7 taps in the static AdSettings.guideCount, which other
 * screens also change. When the count reaches 2 it resets the count and tries an interstitial
 * before SelectionAcivity opens. guide() uses fields that onCreate assigns, so it relies on
 * onCreate having completed.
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

public class Data_three extends AppCompatActivity {

    public AppController appController;
    public AdHelper adManager;
    public RelativeLayout rootLayout;
    public BannerCallback bannerCallback;
    /**
     * Left null when adProvider equals "Admob" in any casing.
     */
    public NativeAd nativeAd;
    public LinearLayout adContainer;
    public NativeAdLayout nativeAdLayout;
    public ImageView pictureView;


    /**
     * Views other than guide7 do nothing. The first two counted taps just navigate. The third
     * resets the shared counter and goes through the Drateno, Admob and AdHelper branches in that
     * order of preference.
     */
    public void guide(View view) {
        if (view.getId() == R.id.guide7) {
            int guideCount=AdSettings.guideCount;
            if (guideCount == 2) {
                // Resetting before choosing an ad means a missing ad still restarts the three-tap
                // cycle.
                AdSettings.guideCount = 0;
                // A ready Drateno interstitial is preferred regardless of adProvider.
                // Its InterstitialListener opens SelectionAcivity when the ad closes or fails to show.
                if (Yodo1Advert.interstitialIsReady(Data_three.this)) {
                    Yodo1Advert.showInterstitial(Data_three.this , new InterstitialListener(Data_three.this));
                }else if (AppController.adProvider.equalsIgnoreCase("Admob")) {
                    // The activity starts before the Admob interstitial call, so the ad shows over
                    // the new screen.
                    startActivity(new Intent(Data_three.this,SelectionAcivity.class));
                    appController.showInterstitial();
                }
                else {
                    // SelectionAcivity is started only from onFinished on this path.
                    adManager.showInterstitial(new AdHelper.AdHelperCallback() {
                        @Override
                        public void onFinished() {
                            Intent i = new Intent(Data_three.this, SelectionAcivity.class);
                            startActivity(i);
                        }
                    });
                }

            } else {
                // Example: a count of 2 never reaches here. A count of 1 is stored as 2 and the
                // tap navigates without an ad.
                AdSettings.guideCount = ++guideCount;
                Intent intent = new Intent(Data_three.this,SelectionAcivity.class);
                startActivity(intent);
            }



        }


    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_three);

        // A false result from NativeAdDialog.isOnline shows a NativeAdDialog. A true result creates
        // one and calls hide() on it. This runs before the ad helpers are set up.
        if (!NativeAdDialog.isOnline(Data_three.this)) {
            new NativeAdDialog(Data_three.this , false).show();
        }else {
            new NativeAdDialog(Data_three.this , false).hide();
        }

        // The cast requires the application class to be AppController and throws otherwise.
        appController = (AppController)getApplicationContext();
        rootLayout = findViewById(R.id.root_layout);
        adManager = new AdHelper(this);

        // The case-insensitive check sends any spelling of admob to the AppController banner.
        // Anything else goes to AdHelper.
        if (AppController.adProvider.equalsIgnoreCase("Admob")){
            appController.attachBanner(rootLayout);
        }else {
            adManager.loadBanner(rootLayout);
        }


        if (!AppController.adProvider.equalsIgnoreCase("Admob")){
            // The native request uses AppController.nativePlacementId and reports to a listener
            // created for this activity.
            nativeAd = new NativeAd(this , AppController.nativePlacementId);
            NativeAdContainerListener nativeAdListener = new NativeAdContainerListener(Data_three.this);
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

        // A Drateno banner is requested in addition to the provider banner. The log shows whether it
        // was ready.
        Yodo1Advert.setBannerAlign(Data_three.this, 34);
        Log.d("banner", String.valueOf(Yodo1Advert.bannerIsReady(Data_three.this)));
        Yodo1Advert.showBanner(Data_three.this, bannerCallback);

        //Picture
        pictureView = findViewById(R.id.imageView_);
        // The URL comes from data_5_url. Glide loads it asynchronously into pictureView, scoped to
        // this activity.
        Glide.with(this).load(getString(R.string.data_5_url)).into(pictureView);



    }





}
