/*
 * Displays one walkthrough page. onCreate inflates the layout, attaches a banner chosen by
 * AppController.adProvider, loads a native ad when the provider is not "Admob", requests a second
 * Drateno banner, and loads an image into pictureView. guide() handles taps on the guide7 button.
 * It either opens SelectionAcivity directly or leaves that to an ad callback. The tap count is
 * kept in the static AdSettings.guideCount, so other screens that use it share the same count.
 * appController and adManager are set in onCreate and must exist before a tap reaches guide().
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

public class Data_seven extends AppCompatActivity {

    public AppController appController;
    public AdHelper adManager;
    public RelativeLayout rootLayout;
    public BannerCallback bannerCallback;
    /**
     * Stays null when adProvider is "Admob", because it is only created in the non-Admob branch of
     * onCreate.
     */
    public NativeAd nativeAd;
    public LinearLayout adContainer;
    public NativeAdLayout nativeAdLayout;
    public ImageView pictureView;


    /**
     * Any view other than guide7 is ignored. Taps cycle the shared counter through 0, 1 and 2.
     * Only the tap that finds it at 2 tries an ad, so one tap in three, counted across all
     * screens, goes down the ad path.
     */
    public void guide(View view) {
        if (view.getId() == R.id.guide7) {
            int guideCount=AdSettings.guideCount;
            // Example: the counter is 2, so this tap resets it to 0 and takes an ad branch. The
            // next two taps, on any screen, raise it to 1 and then 2 and navigate without an ad.
            if (guideCount == 2) {
                AdSettings.guideCount = 0;
                // A ready Drateno interstitial is used whatever adProvider says.
                // Its InterstitialListener opens SelectionAcivity when the ad closes or fails to show.
                if (Yodo1Advert.interstitialIsReady(Data_seven.this)) {
                    Yodo1Advert.showInterstitial(Data_seven.this , new InterstitialListener(Data_seven.this));
                }else if (AppController.adProvider.equalsIgnoreCase("Admob")) {
                    startActivity(new Intent(Data_seven.this,SelectionAcivity.class));
                    appController.showInterstitial();
                }
                else {
                    // On this path navigation happens only inside onFinished, so the new screen
                    // opens after the helper reports back.
                    adManager.showInterstitial(new AdHelper.AdHelperCallback() {
                        @Override
                        public void onFinished() {
                            Intent i = new Intent(Data_seven.this, SelectionAcivity.class);
                            startActivity(i);
                        }
                    });
                }

            } else {
                // The pre-increment writes the new value back to the static field, so the next
                // screen reads the updated count.
                AdSettings.guideCount = ++guideCount;
                Intent intent = new Intent(Data_seven.this,SelectionAcivity.class);
                startActivity(intent);
            }



        }


    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_seven);
        // The cast only succeeds when the application class is AppController, otherwise it throws
        // ClassCastException.
        appController = (AppController)getApplicationContext();
        rootLayout = findViewById(R.id.root_layout);
        adManager = new AdHelper(this);

        // The comparison ignores case, so "admob" and "ADMOB" also choose the AppController
        // banner. Any other value uses AdHelper.
        if (AppController.adProvider.equalsIgnoreCase("Admob")){
            appController.attachBanner(rootLayout);
        }else {
            adManager.loadBanner(rootLayout);
        }

        if (!AppController.adProvider.equalsIgnoreCase("Admob")){
            nativeAd = new NativeAd(this , AppController.nativePlacementId);
            NativeAdContainerListener nativeAdListener = new NativeAdContainerListener(Data_seven.this);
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

        // A Drateno banner is requested every time, in addition to the provider banner above. The
        // log records whether it was ready.
        Yodo1Advert.setBannerAlign(Data_seven.this, 34);
        Log.d("banner", String.valueOf(Yodo1Advert.bannerIsReady(Data_seven.this)));
        Yodo1Advert.showBanner(Data_seven.this, bannerCallback);

        //Picture
        pictureView = findViewById(R.id.imageView_);
        // The URL comes from the data11_url string resource. Glide loads it in the background and
        // binds the request to this activity.
        Glide.with(this).load(getString(R.string.data11_url)).into(pictureView);



    }





}
