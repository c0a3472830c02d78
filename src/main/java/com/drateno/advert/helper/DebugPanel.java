/*
 * Builds and shows a centred popup for testing ads inside the host Activity, opened from the "Test
 * Mode" button that addTestModeButton adds to the Activity's content view. buildDebugPanel lays
 * out a label with the app key and stored device id, then either a web page or four ad buttons,
 * depending on the region code. Each button's click is routed by its text to show an interstitial,
 * a video or a banner, or to hide the banner, through Yodo1Advert. Interstitial and video
 * callbacks post their UI work through runOnUiThread to refresh the label, dismiss the popup or
 * reopen it. All methods share the static popupWindow.
 */
package com.drateno.advert.helper;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drateno.advert.callback.BannerCallback;
import com.drateno.advert.callback.InterstitialCallback;
import com.drateno.advert.callback.VideoCallback;
import com.drateno.advert.entity.AdErrorCode;
import com.drateno.advert.open.Yodo1Advert;
import com.drateno.advert.utils.AdSettings;
import com.drateno.sdk.kit.Yodo1SharedPreferences;

public class DebugPanel {

    /**
     * Built once per Activity and reused while that Activity opens it again. Another Activity gets
     * a new panel, so the buttons act on the Activity that shows them.
     */
    public static PopupWindow popupWindow;

    /**
     * Only forwards to buildDebugPanel; the interstitial close callback and the Test Mode button
     * both reopen the panel through here.
     */
    public static void showDebugPanel(Activity activity) {
        buildDebugPanel(activity);
    }

    public static void buildDebugPanel(final Activity activity) {
        // The check compares the cached content view's Context with the caller, so the same
        // Activity gets back the very same label and buttons, with their listeners still bound.
        if (popupWindow == null || popupWindow.getContentView().getContext() != activity) {
            LinearLayout layout = new LinearLayout(activity);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setBackgroundColor(Color.WHITE);
            layout.setPadding(20, 20, 20, 20);
            // The video and interstitial close callbacks rebuild this same text, so a change to
            // its format has to be made in all three places.
            final String labelText = "AppKey: " + AdSettings.getAppKey(activity) + "\nDeviceId: " + Yodo1SharedPreferences.getString(activity, "YDEVICEID");
            final TextView label = new TextView(activity);
            label.setText(labelText);
            // One params object is reused for the label and every button.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            layout.addView(label, params);

            String region = AdSettings.getRegionCode(activity);
            // A non-empty code other than "PA" gets the web page; an empty code or "PA" gets the
            // buttons. For example, "" shows the buttons and "US" shows the web view.
            if (!TextUtils.isEmpty(region) && !"PA".equals(region)) {
                WebView webView = new WebView(activity);
                webView.loadUrl("https://docs.sdk-vendor.example/#/");
                webView.getSettings().setJavaScriptEnabled(true);
                webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
                webView.getSettings().setSupportZoom(false);
                webView.getSettings().setBuiltInZoomControls(false);
                // Width wraps the content while height is fixed at 300 pixels.
                layout.addView(webView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 300));
            } else {
                // The button texts below double as command names: bindButtonClick compares them to
                // pick the action, so a text changed here and not there leaves that button doing
                // nothing.
                final Button interstitialButton = new Button(activity);
                interstitialButton.setText("InterstitialAd");
                layout.addView(interstitialButton, params);

                Button videoButton = new Button(activity);
                videoButton.setText("VideoAd");
                layout.addView(videoButton, params);

                Button bannerButton = new Button(activity);
                bannerButton.setText("BannerAd");
                layout.addView(bannerButton, params);

                Button hideBannerButton = new Button(activity);
                hideBannerButton.setText("HideBannerAd");
                layout.addView(hideBannerButton, params);

                bindButtonClick(activity, interstitialButton, label);
                bindButtonClick(activity, videoButton, label);
                bindButtonClick(activity, bannerButton, label);
                bindButtonClick(activity, hideBannerButton, label);
            }
            // Wrap-content in both directions, so the popup takes the size of the layout just
            // built.
            popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        // Runs on every show, including reuse. A background drawable, even one with no bitmap,
        // lets PopupWindow handle touches outside it, so with setOutsideTouchable a tap outside
        // closes the panel.
        popupWindow.setBackgroundDrawable(new BitmapDrawable(activity.getResources(), (Bitmap) null));
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);

        // Anchored on the Activity's content view and centred with no offset; the Activity's
        // window has to be attached for showAtLocation to work.
        ViewGroup parent = activity.findViewById(android.R.id.content);
        popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
    }

    /**
     * The action is chosen from the button's text at click time, so one listener class serves all
     * four buttons; text that matches none of the four names makes the click do nothing.
     */
    public static void bindButtonClick(final Activity activity, final Button button, final TextView label) {
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("InterstitialAd".equals(button.getText())) {
                    showInterstitialAd(activity, label);
                } else if ("VideoAd".equals(button.getText())) {
                    showVideoAd(activity, label);
                } else if ("BannerAd".equals(button.getText())) {
                    showBannerAd(activity);
                } else if ("HideBannerAd".equals(button.getText())) {
                    // Hiding goes straight to Yodo1Advert with no callback and leaves the panel
                    // open.
                    Yodo1Advert.hideBanner(activity);
                }
            }
        });
    }

    public static void showInterstitialAd(Activity activity, final TextView label) {
        showInterstitialAndUpdateLabel(activity, label);
    }

    public static void showBannerAd(Activity activity) {
        showBanner(activity);
    }

    public static void showVideoAd(Activity activity, final TextView label) {
        showVideoAndUpdateLabel(activity, label);
    }

    /**
     * Only the close event does anything: the label text is rebuilt on the UI thread whether or
     * not the video finished. Show, click and failure events are empty, so a failed show leaves
     * the label as it was.
     */
    public static void showVideoAndUpdateLabel(final Activity activity, final TextView label) {
        Yodo1Advert.showVideo(activity, new VideoCallback() {
            @Override
            public void onVideoClosed(boolean finished) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        final String labelText = "AppKey: " + AdSettings.getAppKey(activity) + "\nDeviceId: " + Yodo1SharedPreferences.getString(activity, "YDEVICEID");
                        label.setText(labelText);
                    }
                });
            }

            @Override
            public void onVideoShow() {

            }
            @Override
            public void onVideoClicked() {

            }

            @Override
            public void onVideoShowFailed(AdErrorCode code) {

            }
        });
    }

    /**
     * The panel is dismissed once the interstitial shows and reopened after it closes; if the show
     * fails, neither happens and the panel stays open.
     */
    public static void showInterstitialAndUpdateLabel(final Activity activity, final TextView label) {
        Yodo1Advert.showInterstitial(activity, new InterstitialCallback() {
            @Override
            public void onInterstitialShowFailed(AdErrorCode code) {

            }

            @Override
            public void onInterstitialShowSucceeded() {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Dismisses whatever popup the static field holds at that moment.
                        getPopupWindow().dismiss();
                    }
                });
            }

            @Override
            public void onInterstitialClosed() {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        final String labelText = "AppKey: " + AdSettings.getAppKey(activity) + "\nDeviceId: " + Yodo1SharedPreferences.getString(activity, "YDEVICEID");
                        label.setText(labelText);
                        // Same Activity as before, so buildDebugPanel reuses the cached popup and
                        // only shows it again.
                        showDebugPanel(activity);
                    }
                });
            }

            @Override
            public void onInterstitialClicked() {

            }
        });
    }

    /**
     * Every banner event is ignored; within this panel the banner is shown and hidden only through
     * the BannerAd and HideBannerAd buttons.
     */
    public static void showBanner(Activity activity) {
        Yodo1Advert.showBanner(activity, new BannerCallback() {
            @Override
            public void onBannerShowFailed(AdErrorCode code) {

            }

            @Override
            public void onBannerShow() {

            }

            @Override
            public void onBannerClosed() {

            }

            @Override
            public void onBannerClicked() {

            }
        });
    }

    public static PopupWindow getPopupWindow() {
        return popupWindow;
    }

    /**
     * Each call adds one more Test Mode button to the content view. A click opens the panel
     * through showDebugPanel, which builds it on first use.
     */
    public static void addTestModeButton(final Activity activity) {
        ViewGroup parent = activity.findViewById(android.R.id.content);
        final Button showButton = new Button(activity);
        showButton.setText("Test Mode");
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        parent.addView(showButton, params);

        showButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDebugPanel(activity);
            }
        });
    }
}
