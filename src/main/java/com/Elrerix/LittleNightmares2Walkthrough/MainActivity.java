/*
 * Sets up the main screen. onCreate initialises Audience Network and the Drateno SDK before any ad
 * calls below. It then places a provider banner and a Drateno banner, loads a picture with Glide,
 * and stores the interstitial callback guide() needs. Rate opens the store page, Share sends fixed
 * text through a chooser, and guide() uses the tap counter shared through the static
 * AdSettings.guideCount. Back is withheld while NativeAdDialog.isOnline returns false. onCreate
 * finishes by comparing the package name with s1 through s5 joined in order, and it throws if they
 * differ.
 */
package com.Elrerix.LittleNightmares2Walkthrough;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.facebook.ads.AudienceNetworkAds;
import com.drateno.advert.callback.BannerCallback;
import com.drateno.advert.callback.InterstitialCallback;
import com.drateno.advert.entity.AdErrorCode;
import com.drateno.advert.open.Yodo1Advert;

import app.ads.helper.AdHelper;
import app.ads.helper.AdSettings;
import app.ads.helper.InterstitialListener;
import app.ads.helper.NativeAdDialog;

public class MainActivity extends AppCompatActivity{

    public AppController appController;
    public AdHelper adManager;
    public RelativeLayout rootLayout;
    public InterstitialCallback interstitialCallback;
    public BannerCallback bannerCallback;
    public ImageView pictureView;

    /**
     * These five pieces are joined as s1+s2+s3+s4+s5 in onCreate and compared with
     * getPackageName(). Changing any piece or its order changes the name the check expects.
     */
    public String s1 = "com.B";
    public String s2 = "estrdap";
    public String s3 = "ps.Litt";
    public String s4 = "leNightma";
    public String s5 = "res2Walkthrough";


    /**
     * The market: URI is tried first. If no installed app handles it, ActivityNotFoundException is
     * caught and the https store page opens instead. Both URIs use the running package name.
     */
    public void Rate (View view)
    {
        try {
            Intent rate = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
            startActivity(rate);
        } catch (ActivityNotFoundException anfe) {
            Intent rate = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + this.getPackageName()));
            startActivity(rate);
        }

    }

    /**
     * Sends text/plain with a fixed subject and body. createChooser lets the user pick the target
     * app, titled "Share Using".
     */
    public void Share (View view)
    {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");

        String shareBody = "Your body here";
        String shareSub = "Your Subject";
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, shareSub);
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        startActivity(Intent.createChooser(sharingIntent, "Share Using"));
    }


    /**
     * Uses the same three-tap counter as the other screens, shared through AdSettings.guideCount.
     * Unlike them, the Drateno interstitial here reports to interstitialCallback.
     */
    public void guide(View view) {
        // Only the gotoGuide id is handled. Any other view is ignored.
        if (view.getId() == R.id.gotoGuide) {
            int guideCount= AdSettings.guideCount;
            if (guideCount == 2) {
                // At 2 the counter resets before an ad is tried. Counts of 0 and 1 are incremented
                // below and navigate directly.
                AdSettings.guideCount = 0;
                if (Yodo1Advert.interstitialIsReady(MainActivity.this)) {
                    Yodo1Advert.showInterstitial(MainActivity.this , interstitialCallback);
                }else if (AppController.adProvider.equalsIgnoreCase("Admob")) {
                    // Navigation precedes the Admob interstitial call, so the ad does not hold up
                    // the new screen.
                    startActivity(new Intent(MainActivity.this,SelectionAcivity.class));
                    appController.showInterstitial();
                }
                else {
                    // On this branch SelectionAcivity opens only when the helper calls onFinished.
                    adManager.showInterstitial(new AdHelper.AdHelperCallback() {
                        @Override
                        public void onFinished() {
                            Intent i = new Intent(MainActivity.this, SelectionAcivity.class);
                            startActivity(i);
                        }
                    });
                }

            } else {
                AdSettings.guideCount = ++guideCount;
                Intent intent = new Intent(MainActivity.this,SelectionAcivity.class);
                startActivity(intent);
            }



        }


    }

    @Override
    public void onBackPressed() {
        // Back does not leave while NativeAdDialog.isOnline returns false. A NativeAdDialog is shown
        // instead.
        if (!NativeAdDialog.isOnline(MainActivity.this)) {
            new NativeAdDialog(MainActivity.this , false).show();
        }else {
            // When online, default back handling runs.
            super.onBackPressed();
        }

    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Both SDKs are initialised before the banner calls further down. Among the screens shown,
        // only this one calls Yodo1Advert.initSDK. It passes
        // AppController.nativeBannerPlacementId.
        AudienceNetworkAds.initialize(MainActivity.this);
        Yodo1Advert.initSDK(MainActivity.this, AppController.nativeBannerPlacementId);
        appController = (AppController)getApplicationContext();
        rootLayout = findViewById(R.id.root_layout);
        adManager = new AdHelper(this);

        // Case-insensitive, so any spelling of admob uses the AppController banner. Other values
        // use AdHelper.
        if (AppController.adProvider.equalsIgnoreCase("Admob")){
            appController.attachBanner(rootLayout);
        }else {
            adManager.loadBanner(rootLayout);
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

        // The Drateno banner is requested in addition to the provider banner above. The log records
        // its readiness.
        Yodo1Advert.setBannerAlign(MainActivity.this, 34);
        Log.d("banner", String.valueOf(Yodo1Advert.bannerIsReady(MainActivity.this)));
        Yodo1Advert.showBanner(MainActivity.this, bannerCallback);

        //Picture
        pictureView = findViewById(R.id.imageView);
        // Loads the URL in main_url asynchronously into the imageView id, which differs from the
        // imageView_ id used by the Data screens.
        Glide.with(this).load(getString(R.string.main_url)).into(pictureView);


        // Assigned at the end of onCreate. guide() passes it to Drateno, and taps can only arrive
        // after onCreate returns.
        interstitialCallback = new InterstitialListener(MainActivity.this);


        // Crash when the app runs under a different package name
        if (getPackageName().compareTo(s1+s2+s3+s4+s5) != 0) {
            // compareTo returns 0 only for identical strings, so any difference, including in
            // letter case, reaches this line. Throwing null raises a NullPointerException, which
            // aborts onCreate.
            throw null;
        }


    }


    }
