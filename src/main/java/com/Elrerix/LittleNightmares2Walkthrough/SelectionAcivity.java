/*
 * Shows a selection screen of ten image buttons plus a back button, loads their thumbnails with
 * Glide and a banner ad in onCreate, and routes each tap through a shared ad counter before
 * opening the matching screen. onCreate must run first, because it sets up appController,
 * adHelper, the banner and interstitialCallback, all of which guide relies on. guide counts taps
 * in the static AdSettings.clickCount, and on the tap that finds it at 2 it resets the count and
 * shows an interstitial. It picks one of three paths: Yodo1Advert if it reports an ad ready, then
 * AppController.adProvider. Depending on the path, the target screen opens right away, alongside
 * the ad call, or from a callback once the ad ends.
 */
package com.Elrerix.LittleNightmares2Walkthrough;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.drateno.advert.callback.InterstitialCallback;
import com.drateno.advert.open.Yodo1Advert;

import app.ads.helper.AdHelper;
import app.ads.helper.AdSettings;
import app.ads.helper.InterstitialListener;

/**
 * Every field except selectedLevel is assigned only in onCreate and then read by guide, so guide
 * depends on onCreate having completed.
 */
public class SelectionAcivity extends AppCompatActivity {

    /**
     * Scratch reference reassigned ten times in onCreate, once per button, to hand each ImageView
     * to Glide; after onCreate it is left holding the data_ten_btn view.
     */
    public ImageView thumbnail;
    /**
     * The application object cast to AppController; guide calls its showInterstitial on the
     * "Admob" path, and onCreate uses its attachBanner for the banner.
     */
    public AppController appController;
    /**
     * Created in onCreate. It must be non-null before a third tap reaches the Drateno branch.
     */
    public InterstitialCallback interstitialCallback;
    /**
     * Serves the non-"Admob" provider: it loads the banner in onCreate and shows interstitials
     * whose navigation waits on AdHelperCallback.onFinished.
     */
    public AdHelper adHelper;
    /**
     * Layout container that receives the banner from whichever provider onCreate picks.
     */
    public RelativeLayout bannerContainer;
    /**
     * Records which case triggered the Drateno interstitial, because that branch does not start the
     * next activity itself. A value of 0 means no Drateno ad has been shown from this screen yet.
     */
    public int selectedLevel = 0;

    // Every third tap shows an interstitial before the chosen screen is opened.
    public void guide(View v) {
        // Only the eleven listed ids are handled; a tap on any other view falls through the switch
        // without touching the counter or navigating.
        switch (v.getId()) {
            case R.id.data_one_btn:
                // Starting from 0, the first two taps take the else branch and raise the count to
                // 1, then 2; the third tap finds 2 here and takes the ad path. Because clickCount
                // is a static field on AdSettings, any other code that changes it also shifts when
                // this branch fires.
                if (AdSettings.clickCount == 2) {
                    // Reset before any ad path runs, so the next cycle starts over from 0 even if
                    // the ad fails or no navigation follows.
                    AdSettings.clickCount = 0;
                    // Drateno is tried first whenever it reports an ad ready, whatever adProvider
                    // says.
                    if (Yodo1Advert.interstitialIsReady(SelectionAcivity.this)) {
                        // Set before showInterstitial so the value is already in place whenever
                        // the callback reads it.
                        selectedLevel = 1;
                        // This is the only branch that does not call startActivity. Opening the
                        // chosen screen after the ad is left to interstitialCallback, the
                        // InterstitialListener built in onCreate with this activity, which can read
                        // selectedLevel.
                        Yodo1Advert.showInterstitial(SelectionAcivity.this, interstitialCallback);
                    } else {
                        // adProvider must be non-null here, since equalsIgnoreCase is called on
                        // it; any value other than "Admob" in any letter case selects adHelper.
                        if (AppController.adProvider.equalsIgnoreCase("Admob")){
                            startActivity(new Intent(SelectionAcivity.this, Data_one.class));
                            // Navigation here does not wait for the ad: startActivity is called
                            // first and showInterstitial right after, unlike the adHelper path,
                            // which opens the screen only from its callback.
                            appController.showInterstitial();
                        }else {
                            // In this branch navigation happens only inside onFinished. If that
                            // callback is never invoked, the tap opens nothing.
                            adHelper.showInterstitial(new AdHelper.AdHelperCallback() {
                                @Override
                                public void onFinished() {
                                    Intent intent = new Intent(SelectionAcivity.this, Data_one.class);
                                    startActivity(intent);
                                }
                            });
                        }
                    }
                } else {
                    // Taps that do not complete a cycle open the screen at once with no ad, and
                    // each adds one toward the next ad.
                    AdSettings.clickCount++;
                    startActivity(new Intent(SelectionAcivity.this, Data_one.class));
                }
                break;
            // Cases two to ten and back_btn repeat the first case step for step, differing only in
            // the selectedLevel value and the target class.
            case R.id.data_two_btn:
                if (AdSettings.clickCount == 2) {
                    AdSettings.clickCount = 0;
                    // Readiness is asked for at tap time in each case, so a Drateno ad that became
                    // ready since the last cycle is used even if the previous cycle fell back to
                    // another provider.
                    if (Yodo1Advert.interstitialIsReady(SelectionAcivity.this)) {
                        selectedLevel = 2;
                        Yodo1Advert.showInterstitial(SelectionAcivity.this, interstitialCallback);
                    }else {
                        if (AppController.adProvider.equalsIgnoreCase("Admob")){
                            startActivity(new Intent(SelectionAcivity.this, Data_Two.class));
                            appController.showInterstitial();
                        }else {
                            adHelper.showInterstitial(new AdHelper.AdHelperCallback() {
                                @Override
                                public void onFinished() {
                                    Intent intent = new Intent(SelectionAcivity.this, Data_Two.class);
                                    startActivity(intent);
                                }
                            });
                        }
                    }
                } else {
                    AdSettings.clickCount++;
                    startActivity(new Intent(SelectionAcivity.this, Data_Two.class));
                }
                break;
            case R.id.data_three_btn:
                if (AdSettings.clickCount == 2) {
                    AdSettings.clickCount = 0;
                    if (Yodo1Advert.interstitialIsReady(SelectionAcivity.this)) {
                        selectedLevel = 3;
                        Yodo1Advert.showInterstitial(SelectionAcivity.this, interstitialCallback);
                    }else {
                        if (AppController.adProvider.equalsIgnoreCase("Admob")){
                            startActivity(new Intent(SelectionAcivity.this, Data_three.class));
                            appController.showInterstitial();
                        }else {
                            adHelper.showInterstitial(new AdHelper.AdHelperCallback() {
                                @Override
                                public void onFinished() {
                                    Intent intent = new Intent(SelectionAcivity.this, Data_three.class);
                                    startActivity(intent);
                                }
                            });
                        }
                    }
                } else {
                    AdSettings.clickCount++;
                    startActivity(new Intent(SelectionAcivity.this, Data_three.class));
                }
                break;
            case R.id.data_four_btn:
                if (AdSettings.clickCount == 2) {
                    AdSettings.clickCount = 0;
                    if (Yodo1Advert.interstitialIsReady(SelectionAcivity.this)) {
                        selectedLevel = 4;
                        Yodo1Advert.showInterstitial(SelectionAcivity.this, interstitialCallback);
                    }else {
                        if (AppController.adProvider.equalsIgnoreCase("Admob")){
                            startActivity(new Intent(SelectionAcivity.this, Data_four.class));
                            appController.showInterstitial();
                        }else {
                            adHelper.showInterstitial(new AdHelper.AdHelperCallback() {
                                @Override
                                public void onFinished() {
                                    Intent intent = new Intent(SelectionAcivity.this, Data_four.class);
                                    startActivity(intent);
                                }
                            });
                        }
                    }
                } else {
                    AdSettings.clickCount++;
                    startActivity(new Intent(SelectionAcivity.this, Data_four.class));
                }
                break;
            case R.id.data_five_btn:
                if (AdSettings.clickCount == 2) {
                    AdSettings.clickCount = 0;
                    if (Yodo1Advert.interstitialIsReady(SelectionAcivity.this)) {
                        selectedLevel = 5;
                        Yodo1Advert.showInterstitial(SelectionAcivity.this, interstitialCallback);
                    }else {
                        if (AppController.adProvider.equalsIgnoreCase("Admob")){
                            startActivity(new Intent(SelectionAcivity.this, Data_five.class));
                            appController.showInterstitial();
                        }else {
                            adHelper.showInterstitial(new AdHelper.AdHelperCallback() {
                                @Override
                                public void onFinished() {
                                    Intent intent = new Intent(SelectionAcivity.this, Data_five.class);
                                    startActivity(intent);
                                }
                            });
                        }
                    }
                } else {
                    AdSettings.clickCount++;
                    startActivity(new Intent(SelectionAcivity.this, Data_five.class));
                }
                break;
            case R.id.data_six_btn:
                if (AdSettings.clickCount == 2) {
                    AdSettings.clickCount = 0;
                    if (Yodo1Advert.interstitialIsReady(SelectionAcivity.this)) {
                        selectedLevel = 6;
                        Yodo1Advert.showInterstitial(SelectionAcivity.this, interstitialCallback);
                    }else {
                        if (AppController.adProvider.equalsIgnoreCase("Admob")){
                            startActivity(new Intent(SelectionAcivity.this, Data_sex.class));
                            appController.showInterstitial();
                        }else {
                            adHelper.showInterstitial(new AdHelper.AdHelperCallback() {
                                @Override
                                public void onFinished() {
                                    Intent intent = new Intent(SelectionAcivity.this, Data_sex.class);
                                    startActivity(intent);
                                }
                            });
                        }
                    }
                } else {
                    AdSettings.clickCount++;
                    startActivity(new Intent(SelectionAcivity.this, Data_sex.class));
                }
                break;
            case R.id.data_seven_btn:
                if (AdSettings.clickCount == 2) {
                    AdSettings.clickCount = 0;
                    if (Yodo1Advert.interstitialIsReady(SelectionAcivity.this)) {
                        selectedLevel = 7;
                        Yodo1Advert.showInterstitial(SelectionAcivity.this, interstitialCallback);
                    }else {
                        if (AppController.adProvider.equalsIgnoreCase("Admob")){
                            startActivity(new Intent(SelectionAcivity.this, Data_seven.class));
                            appController.showInterstitial();
                        }else {
                            adHelper.showInterstitial(new AdHelper.AdHelperCallback() {
                                @Override
                                public void onFinished() {
                                    Intent intent = new Intent(SelectionAcivity.this, Data_seven.class);
                                    startActivity(intent);
                                }
                            });
                        }
                    }
                } else {
                    AdSettings.clickCount++;
                    startActivity(new Intent(SelectionAcivity.this, Data_seven.class));
                }
                break;
            case R.id.data_eight_btn:
                if (AdSettings.clickCount == 2) {
                    AdSettings.clickCount = 0;
                    if (Yodo1Advert.interstitialIsReady(SelectionAcivity.this)) {
                        selectedLevel = 8;
                        Yodo1Advert.showInterstitial(SelectionAcivity.this, interstitialCallback);
                    }else {
                        if (AppController.adProvider.equalsIgnoreCase("Admob")){
                            startActivity(new Intent(SelectionAcivity.this, Data_eight.class));
                            appController.showInterstitial();
                        }else {
                            adHelper.showInterstitial(new AdHelper.AdHelperCallback() {
                                @Override
                                public void onFinished() {
                                    Intent intent = new Intent(SelectionAcivity.this, Data_eight.class);
                                    startActivity(intent);
                                }
                            });
                        }
                    }
                } else {
                    AdSettings.clickCount++;
                    startActivity(new Intent(SelectionAcivity.this, Data_eight.class));
                }
                break;
            case R.id.data_nine_btn:
                if (AdSettings.clickCount == 2) {
                    AdSettings.clickCount = 0;
                    if (Yodo1Advert.interstitialIsReady(SelectionAcivity.this)) {
                        selectedLevel = 9;
                        Yodo1Advert.showInterstitial(SelectionAcivity.this, interstitialCallback);
                    }else {
                        if (AppController.adProvider.equalsIgnoreCase("Admob")){
                            startActivity(new Intent(SelectionAcivity.this, Data_nine.class));
                            appController.showInterstitial();
                        }else {
                            adHelper.showInterstitial(new AdHelper.AdHelperCallback() {
                                @Override
                                public void onFinished() {
                                    Intent intent = new Intent(SelectionAcivity.this, Data_nine.class);
                                    startActivity(intent);
                                }
                            });
                        }
                    }
                } else {
                    AdSettings.clickCount++;
                    startActivity(new Intent(SelectionAcivity.this, Data_nine.class));
                }
                break;
            case R.id.data_ten_btn:
                if (AdSettings.clickCount == 2) {
                    AdSettings.clickCount = 0;
                    if (Yodo1Advert.interstitialIsReady(SelectionAcivity.this)) {
                        selectedLevel = 10;
                        Yodo1Advert.showInterstitial(SelectionAcivity.this, interstitialCallback);
                    }else {
                        if (AppController.adProvider.equalsIgnoreCase("Admob")){
                            startActivity(new Intent(SelectionAcivity.this, Data_ten.class));
                            appController.showInterstitial();
                        }else {
                            adHelper.showInterstitial(new AdHelper.AdHelperCallback() {
                                @Override
                                public void onFinished() {
                                    Intent intent = new Intent(SelectionAcivity.this, Data_ten.class);
                                    startActivity(intent);
                                }
                            });
                        }
                    }
                } else {
                    AdSettings.clickCount++;
                    startActivity(new Intent(SelectionAcivity.this, Data_ten.class));
                }
                break;
            // The back button shares the same counter, so returning to MainActivity can also be
            // the tap that shows an ad.
            case R.id.back_btn:
                if (AdSettings.clickCount == 2) {
                    AdSettings.clickCount = 0;
                    if (Yodo1Advert.interstitialIsReady(SelectionAcivity.this)) {
                        // 11 is one past the ten content buttons, so a reader of selectedLevel can
                        // tell the back target apart from levels 1 to 10.
                        selectedLevel = 11;
                        Yodo1Advert.showInterstitial(SelectionAcivity.this, interstitialCallback);
                    }else {
                        if (AppController.adProvider.equalsIgnoreCase("Admob")){
                            // No Intent flags are set and finish is never called, so this activity
                            // stays on the back stack beneath the MainActivity being started.
                            startActivity(new Intent(SelectionAcivity.this, MainActivity.class));
                            appController.showInterstitial();
                        }else {
                            adHelper.showInterstitial(new AdHelper.AdHelperCallback() {
                                @Override
                                public void onFinished() {
                                    Intent intent = new Intent(SelectionAcivity.this, MainActivity.class);
                                    startActivity(intent);
                                }
                            });
                        }
                    }
                } else {
                    AdSettings.clickCount++;
                    startActivity(new Intent(SelectionAcivity.this, MainActivity.class));
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Must come first in onCreate, before this activity's own setup runs.
        super.onCreate(savedInstanceState);
        // setContentView must precede every findViewById call below, or they find no views and
        // return null.
        setContentView(R.layout.activity_selection_acivity);

        // The cast throws ClassCastException unless the application context is an AppController.
        appController = (AppController) getApplicationContext();
        // Looked up before either banner call, since both are passed this container.
        bannerContainer = findViewById(R.id.adViewContainer);
        // Created before the provider check because the else branch below, and every non-"Admob"
        // ad tap in guide, use this instance.
        adHelper = new AdHelper(this);
        // The banner uses the same provider switch as the interstitials, so both ad kinds come
        // from one provider. The exception is that Drateno interstitials are tried first regardless.
        if (AppController.adProvider.equalsIgnoreCase("Admob")) {
            appController.attachBanner(bannerContainer);
        }else {
            adHelper.loadBanner(bannerContainer);
        }
        // Created once per activity instance and reused for every Drateno interstitial shown from
        // guide, whichever button triggered it.
        interstitialCallback = new InterstitialListener(this);
        // findViewById is generic, so assigning its result to an ImageView field casts it; each of
        // these ids must be an ImageView in the layout, or the cast throws ClassCastException.
        thumbnail = findViewById(R.id.data_one_btn);
        // Glide takes the string resource as its load model and fills the view asynchronously, and
        // Glide.with(this) ties the request to this activity's lifecycle.
        Glide.with(this).load(getString(R.string.thumbnail_1)).into(thumbnail);
        thumbnail = findViewById(R.id.data_two_btn);
        // Resource suffixes do not follow button order: button two loads thumbnail_3, buttons
        // three to nine load thumbnail_4 to thumbnail_10, and button ten loads thumbnail_2.
        Glide.with(this).load(getString(R.string.thumbnail_3)).into(thumbnail);
        thumbnail = findViewById(R.id.data_three_btn);
        Glide.with(this).load(getString(R.string.thumbnail_4)).into(thumbnail);
        thumbnail = findViewById(R.id.data_four_btn);
        Glide.with(this).load(getString(R.string.thumbnail_5)).into(thumbnail);
        thumbnail = findViewById(R.id.data_five_btn);
        Glide.with(this).load(getString(R.string.thumbnail_6)).into(thumbnail);
        thumbnail = findViewById(R.id.data_six_btn);
        Glide.with(this).load(getString(R.string.thumbnail_7)).into(thumbnail);
        thumbnail = findViewById(R.id.data_seven_btn);
        Glide.with(this).load(getString(R.string.thumbnail_8)).into(thumbnail);
        thumbnail = findViewById(R.id.data_eight_btn);
        Glide.with(this).load(getString(R.string.thumbnail_9)).into(thumbnail);
        thumbnail = findViewById(R.id.data_nine_btn);
        Glide.with(this).load(getString(R.string.thumbnail_10)).into(thumbnail);
        thumbnail = findViewById(R.id.data_ten_btn);
        // back_btn is never given an image by Glide here, so only the ten data buttons receive
        // thumbnails.
        Glide.with(this).load(getString(R.string.thumbnail_2)).into(thumbnail);
    }
}
