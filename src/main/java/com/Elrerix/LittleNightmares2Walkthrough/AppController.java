/*
 * Holds app-wide ad settings in static fields, plus the AdMob banner and interstitial objects that
 * all the Data screens share. On creation it fetches a JSON config with Volley. The response fills
 * the placement ids, starts the AdMob objects through startAds and initAds, and finally sets
 * adProvider. The activities read adProvider to choose between the AdMob objects here and their
 * AdHelper path. Until that response is handled, every static string keeps its empty initial
 * value, so screens opened earlier take the non-AdMob branches. Activities reach this object by
 * casting getApplicationContext, then call attachBanner and showInterstitial.
 */
package com.Elrerix.LittleNightmares2Walkthrough;

import android.app.Application;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;

import com.android.volley.toolbox.Volley;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

public class AppController extends Application {
    /**
     * The activities compare this case-insensitively with "Admob". It is empty until fetchConfig's
     * response sets it, and any other value selects the AdHelper path.
     */
    public static String adProvider = "";

    public static String bannerPlacementId="";
    public static String interstitialPlacementId="";
    public static String nativePlacementId="";
    public static String nativeBannerPlacementId="";
    public static String interstitialAdUnitId = "";

    /**
     * fetchConfig requests this with GET, and the response must be a JSON object holding every key
     * read in onResponse.
     */
    public String configUrl = "https://config.example/walkthrough_config.json";

    /**
     * Created by initAds, so it is null until a config response has reached startAds;
     * showInterstitial and attachBanner rely on that having happened.
     */
    public InterstitialAd interstitialAd;
    public AdView bannerView;

    /**
     * The banner is moved into this layout when it finishes loading, but only if the layout was
     * set before onAdLoaded fires.
     */
    public RelativeLayout bannerContainer;

    public static void startAds(AppController appController, String adBanner, String adInter) {
        appController.initAds(adBanner, adInter);
    }

    public final void initAds(String adBanner, String adInter) {
        // The first interstitial is requested at once, so a later showInterstitial may find one
        // already loaded.
        interstitialAd  = new InterstitialAd(AppController.this);
        interstitialAd.setAdUnitId(adInter);
        interstitialAd.loadAd(new AdRequest.Builder().build());

        interstitialAd.setAdListener(new AdListener(){
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdClosed() {
                // load the next interstitial once the current one is closed
                interstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });
        // SMART_BANNER lets AdMob size the banner to the screen width instead of using a fixed
        // size.
        bannerView = new AdView(AppController.this);
        bannerView.setAdSize(AdSize.SMART_BANNER);
        bannerView.setAdUnitId(adBanner);
        AdRequest adRequest = new AdRequest.Builder().build();
        bannerView.loadAd(adRequest);
        bannerView.setAdListener(new AdListener(){
            @Override
            public void onAdLoaded() {
                // With no stored container, the loaded banner stays detached until some activity
                // calls attachBanner.
                if (bannerContainer != null) {
                    attachBanner(bannerContainer);
                }
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Log.d("AdsDebug", "Faild load Banner : " + loadAdError);
            }
        });
    }

    public void showInterstitial() {
        // Nothing happens when no interstitial has finished loading, and the caller gets no signal
        // either way.
        if (interstitialAd.isLoaded()){
            interstitialAd.show();
        }
    }

    public void attachBanner(RelativeLayout bannerContainer) {
        // detach the banner from its previous container before re-adding it
        if (bannerView.getParent() != null) {
            ((ViewGroup)bannerView.getParent()).removeView(bannerView);
        }
        // addView throws IllegalStateException if the view still has a parent, which the removal
        // above prevents. As a result, the single banner follows whichever activity attached it
        // last.
        bannerContainer.addView(bannerView);
    }

    public final void fetchConfig() {
        // Each call builds a new queue. Volley delivers the listener callbacks on the main thread,
        // which is where initAds creates the ad views.
        RequestQueue queue = Volley.newRequestQueue(getApplicationContext());
        Request<JSONObject> request = new JsonObjectRequest(Request.Method.GET, configUrl, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {

                            // A missing key throws, and the catch below handles it. Fields
                            // assigned earlier keep their new values, later ones keep their old
                            // ones, and startAds is skipped. adProvider is set last, so a partial
                            // config leaves the app on the non-AdMob path.
                            interstitialPlacementId = "fb://facebook.com/" + response.getString("interstitialPlacementId");
                            nativePlacementId = "fb://facebook.com/" + response.getString("nativePlacementId");
                            nativeBannerPlacementId = "fb://facebook.com/" + response.getString("nativeBannerPlacementId");
                            interstitialAdUnitId = response.getString("interstitial");

                            // Both AdMob ads are started before adProvider is set, so the ad
                            // objects already exist by the time an activity sees "Admob".
                            startAds(AppController.this, response.getString("banner"), response.getString("interstitialAdUnitId"));
                            adProvider = response.getString("ads_provider");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    // On a network or parse failure nothing is assigned, so adProvider keeps its
                    // current value, which is empty after a fresh process start.
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                });

        // Turning off Volley's response cache makes every fetch go back to the server.
        request.setShouldCache(false);
        queue.add(request);
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // Application.onCreate runs before any activity is created, but the config response only
        // arrives later and asynchronously.
        fetchConfig();
    }
}
