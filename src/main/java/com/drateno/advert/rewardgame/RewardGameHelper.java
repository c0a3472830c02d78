/*
 * Runs a web-based reward game inside a dialog and links it to rewarded video. init reads the
 * settings once; initialize then drops any previous game, opens the dialog with a WebView whose
 * page calls back through the androidHandler bridge, and registers this helper with AdvertHelper
 * as its AdStateListener. From the page, adStart shows a rewarded video whose result returns as
 * adEndResult, gameEnd posts the reward claim, and gameClose or the back key tears everything
 * down. A 10-second load timer, main-frame errors and, on older Android, error titles switch the
 * dialog to a plain error page with a close button.
 */
package com.drateno.advert.rewardgame;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.drateno.advert.callback.RewardGameCallback;
import com.drateno.advert.callback.VideoCallback;
import com.drateno.advert.entity.AdErrorCode;
import com.drateno.advert.helper.AdvertHelper;
import com.drateno.advert.utils.AdSettings;
import com.drateno.android.ops.net.HttpListener;
import com.drateno.android.ops.net.Yodo1HttpManage;
import com.drateno.nohttp.NoHttp;
import com.drateno.nohttp.RequestMethod;
import com.drateno.nohttp.rest.Request;
import com.drateno.nohttp.rest.Response;
import com.drateno.onlineconfig.Yodo1OnlineConfig;
import com.drateno.sdk.kit.MD5EncodeUtil;
import com.drateno.sdk.kit.YLog;
import com.drateno.sdk.kit.Yodo1DeviceUtils;

import java.lang.ref.WeakReference;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The reward game: its settings from the online config (switch "RewardGameActivitySwitch", page
 * "RewardGameUrl", signing key "RewardGameKey", reward endpoint "RewardGameCollectUrl"), its page
 * in a dialog with the page's JS bridge, and the collection of a reward the game granted.
 */
public class RewardGameHelper implements AdStateListener {
    /**
     * The app's listener for this game; initialize sets it, finishGame clears it, and
     * reportGameEnd hands it to collectReward.
     */
    private RewardGameCallback callback;

    /**
     * dialog, webView and errorLayout exist only while a game is open; releaseViews destroys and
     * nulls each of them.
     */
    private RewardGameDialog dialog;
    private WebView webView;
    /**
     * The activity's Application, taken in initialize; used for the error page views and for the
     * device info and sign JSON.
     */
    private Application application;
    /**
     * Created on the first adStart and then reused, so onAdResult can match the callback a video
     * was shown with by identity; finishGame drops it.
     */
    private VideoAdCallback videoCallback;
    private Timer timer;
    private FrameLayout errorLayout;
    /**
     * The context given to init, used for the app key and device id in collectReward.
     */
    private Context context;
    /**
     * Config values cached by init and not reread, so a change in the online config after init is
     * seen only when init runs again.
     */
    private boolean enabled;
    private String url;
    private String key;
    private String collectUrl;

    private RewardGameHelper() {
    }

    public static RewardGameHelper getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * Must run before initialize, since enabled is false until then and initialize refuses to open
     * the game. Boolean.parseBoolean accepts only "true" in any letter case, so a switch of "1" or
     * "yes" leaves the game off.
     */
    public void init(Context context) {
        this.context = context;
        Yodo1OnlineConfig config = Yodo1OnlineConfig.getInstance();
        enabled = Boolean.parseBoolean(config.getConfigParam("RewardGameActivitySwitch", "false"));
        url = config.getConfigParam("RewardGameUrl", "");
        key = config.getConfigParam("RewardGameKey", "");
        collectUrl = config.getConfigParam("RewardGameCollectUrl", "");
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getUrl() {
        return url;
    }

    public String getKey() {
        return key;
    }

    /**
     * Posts the game's reward ids, signed with the key, and hands the server's answer to the
     * callback.
     */
    public void collectReward(final RewardGameCallback callback, String activityId, String rewardCollectId) {
        // With no endpoint the callback hears nothing at all, neither success nor failure.
        if (TextUtils.isEmpty(collectUrl)) {
            YLog.d("[RewardGameHelper] no reward endpoint is set");
            return;
        }
        JSONObject body = new JSONObject();
        long timestamp = System.currentTimeMillis();
        String appKey = AdSettings.getAppKey(context);
        String deviceId = Yodo1DeviceUtils.getDeviceId(context);
        try {
            body.put("activity_id", activityId);
            body.put("reward_collect_id", rewardCollectId);
            body.put("game_appkey", appKey);
            body.put("device_id", deviceId);
            body.put("timestamp", timestamp);
            // The signed string is the five values joined with no separator, in this order: appKey
            // "k", deviceId "d", id "r", time 1000 and key "s" give MD5 of "kdr1000s". The same
            // timestamp is sent in the body.
            body.put("sign", MD5EncodeUtil.MD5Encode(appKey + deviceId + rewardCollectId + timestamp + key));
        } catch (JSONException e) {
            YLog.d("[RewardGameHelper] " + e.getMessage());
            return;
        }
        Request<String> request = NoHttp.createStringRequest(collectUrl, RequestMethod.POST);
        request.setDefineRequestBody(body.toString(), "application/json;charset=UTF-8");
        // On success the raw response body goes to the callback unparsed; a failure is only
        // logged.
        Yodo1HttpManage.getInstance().connect(0, request, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                YLog.d("[RewardGameHelper] reward collected: " + response.get());
                if (callback != null) {
                    callback.onRewardGameRewarded(response.get());
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                YLog.d("[RewardGameHelper] reward not collected: " + (response == null ? "no answer" : response.get()));
            }
        }, false);
    }

    /**
     * Builds the game's dialog and WebView and loads the page. The dialog is shown before its
     * content is set. The bridge, settings and clients are all applied before loadUrl, so the page
     * finds androidHandler as soon as it runs.
     */
    private void openGame(Activity activity) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        webView = new WebView(activity);
        webView.setLayoutParams(layoutParams);

        dialog = new RewardGameDialog(activity);
        dialog.show();
        dialog.setCancelable(true);
        dialog.setContentView(webView);
        setBackKeyListener(dialog);

        webView.setSaveEnabled(false);
        webView.setScrollbarFadingEnabled(false);
        // The page reaches the JsBridge methods as window.androidHandler; this works only because
        // JavaScript is enabled just below.
        webView.addJavascriptInterface(new JsBridge(activity), "androidHandler");

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(false);
        webSettings.setAllowFileAccess(false);

        // The application, not the activity, is passed as the context that onPageFinished uses for
        // device info.
        setupWebViewClient(activity, application);
        setupWebChromeClient(activity);

        prepareWebView();

        String webViewUrl = RewardGameHelper.getInstance().getUrl();
        // With no URL the game closes straight away, and finishGame clears the app's callback
        // without telling it.
        if (TextUtils.isEmpty(webViewUrl)) {
            YLog.e("Yodo1RewardGameHelperDrateno rewardGameUrl is empty");
            finishGame(null);
            return;
        }

        webView.loadUrl(webViewUrl);
    }

    private void prepareWebView() {

    }

    private void setupWebViewClient(Activity activity, Context context) {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                YLog.d("Yodo1RewardGameHelper", "onPageFinished: ");
                // Loading finished in time, so the 10-second error timer is stopped before the
                // page gets its device info through deviceInfoResult.
                cancelTimer();
                evaluateJs("deviceInfoResult", RewardGameRequestBuilder.buildDeviceInfoJson(activity, context));
            }

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
                super.onPageStarted(webView, url, bitmap);
                // Each page start, including navigation within the game's host, restarts the timer
                // from zero.
                startTimer(activity);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // Only pages of the game's own host load here, next to the JS bridge; other links
                // open in the browser.
                if (TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(RewardGameHelper.getInstance().getUrl()).getHost())) {
                    webView.loadUrl(url);
                } else {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
                // Returning true in both branches stops the WebView from loading the URL by
                // itself; same-host URLs are loaded explicitly instead.
                return true;
            }

            @Override
            public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
                super.onReceivedError(webView, webResourceRequest, webResourceError);
                // A failed image or script leaves the game running; only the page itself fails it.
                if (!webResourceRequest.isForMainFrame()) {
                    return;
                }
                if (callback != null) {
                    // The app hears of the failure before the error page replaces the game.
                    callback.onRewardGameShowFailed(webResourceError.toString());
                }

                YLog.d("Yodo1RewardGameHelper", "webview load url onReceivedError, will close the view");
                showErrorPage(activity);
            }
        });
    }

    private void setupWebChromeClient(final Activity activity) {
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView webView, String url, String message, JsResult jsResult) {
                return super.onJsAlert(webView, url, message, jsResult);
            }

            @Override
            public boolean onJsConfirm(WebView webView, String url, String message, JsResult jsResult) {
                return super.onJsConfirm(webView, url, message, jsResult);
            }

            @Override
            public boolean onJsPrompt(WebView webView, String url, String message, String defaultValue, JsPromptResult jsPromptResult) {
                return super.onJsPrompt(webView, url, message, defaultValue, jsPromptResult);
            }

            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                super.onProgressChanged(webView, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView webView, String title) {
                super.onReceivedTitle(webView, title);
                // Below Android 6.0 the WebResourceRequest version of onReceivedError is never
                // called, so there a page title containing 404, 500 or Error stands in as the
                // failure signal.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    if (!TextUtils.isEmpty(title)) {
                        if (title.contains("404") || title.contains("500") || title.contains("Error")) {
                            showErrorPage(activity);
                        }
                    }
                }
            }
        });
    }

    private void setBackKeyListener(RewardGameDialog dialog) {
        if (dialog == null) {
            return;
        }
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Acting only on the first down event means one press closes the game once;
                // returning true keeps the dialog from also cancelling itself.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 && event.getAction() == KeyEvent.ACTION_DOWN) {
                    YLog.d("Yodo1RewardGameHelper", "clicked back key");
                    closeGame(null);
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Returns null when the page's activity is gone, and the bridge hands that null back to the
     * page as is.
     */
    private String buildDeviceInfo(Activity activity) {
        if (activity == null) {
            return null;
        }
        return RewardGameRequestBuilder.buildDeviceInfoJson(activity, application);
    }

    // state 1 means the video ad cannot be shown, 0 means it can
    private String startAd(Activity activity) {
        // The video is requested whether state is 0 or 1; the page learns which from the returned
        // JSON, and the actual outcome comes later through onAdResult or onVideoShowFailed.
        int state = activity == null ? 1 : 0;
        if (activity != null && !AdvertHelper.getInstance().isVideoAdLoaded(activity)) {
            state = 1;
            YLog.d("Yodo1RewardGameHelper", "doAdStart: video ad is not loaded!");
        }

        if (videoCallback == null) {
            videoCallback = new VideoAdCallback();
        }

        AdvertHelper.getInstance().showVideoAd(activity, videoCallback);
        return RewardGameRequestBuilder.buildStateJson(state);
    }

    private void notifyAdEnd(Activity activity, final JSONObject jsonObject) {
        YLog.d("Yodo1RewardGameHelper", "doAdEnd:");
        // Off the main thread the page call is posted through the activity, because a WebView must
        // be used on the UI thread; with no activity the call is dropped.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            //main thread
            getInstance().evaluateJs("adEndResult", jsonObject.toString());
        } else {
            if (activity == null) {
                return;
            }
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    getInstance().evaluateJs("adEndResult", jsonObject.toString());
                }
            });
        }
    }

    private void reportGameEnd(String msg) {
        YLog.d("Yodo1RewardGameHelper", "gameEnd: jsonObject: " + msg);
        try {
            // A message that is not JSON is only printed and no reward is posted; a missing key
            // passes null on to collectReward.
            JSONObject jsonObject = new JSONObject(msg);
            String rewardCollectId = null;
            if (jsonObject.has("reward_collect_id")) {
                rewardCollectId = jsonObject.getString("reward_collect_id");
            }
            String activityId = null;
            if (jsonObject.has("activity_id")) {
                activityId = jsonObject.getString("activity_id");
            }

            // Uses the app's callback as it is at game end; after finishGame it is null, so the
            // server's answer goes only to the log.
            RewardGameHelper.getInstance().collectReward(callback, activityId, rewardCollectId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private String signCallback(String msg) {
        // callbackId stays null when msg is not JSON or has no callback key; buildCallbackJson
        // gets it either way, together with the key from the config.
        String callbackId = null;
        try {
            JSONObject msgJsonObject = new JSONObject(msg);
            if (msgJsonObject.has("callback")) {
                callbackId = msgJsonObject.getString("callback");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return RewardGameRequestBuilder.buildCallbackJson(application, callbackId, RewardGameHelper.getInstance().getKey());
    }

    private void evaluateJs(String method, String param) {
        String jsString;
        // A null or empty param gives a call with no argument, such as method().
        if (!TextUtils.isEmpty(param)) {
            // escape the parameter so it stays inside the single-quoted JS string literal
            String escapedParam = param.replace("\\", "\\\\").replace("'", "\\'")
                    .replace("\n", "\\n").replace("\r", "\\r");
            // The backslash replace runs first, so backslashes added for quotes and line breaks
            // are not doubled again: it's becomes it\'s, a\b becomes a\\b, and the call reads
            // method('it\'s').
            jsString = "javascript:" + method + "('" + escapedParam + "')";
        } else {
            jsString = "javascript:" + method + "()";
        }
        // The JavaScript result is ignored; evaluateJavascript needs the UI thread, which is why
        // callers off that thread post to it.
        webView.evaluateJavascript(jsString, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
            }
        });
    }

    /**
     * Both guards only log, and the callback is not told. A game already open is replaced, and
     * this helper registers as AdvertHelper's AdStateListener only after openGame.
     */
    public void initialize(Activity activity, RewardGameCallback callback) {
        if (activity == null) {
            YLog.e("Yodo1RewardGameHelperDrateno Reward game initialization failed, activity is null, please check your code.");
            return;
        }
        if (!RewardGameHelper.getInstance().isEnabled()) {
            YLog.e("Yodo1RewardGameHelperDrateno RewardGameActivitySwitch is off.");
            return;
        }

        // A game still open is closed first, so its web view and dialog are not left behind.
        releaseViews();
        this.callback = callback;
        this.application = activity.getApplication();
        openGame(activity);
        AdvertHelper.getInstance().setRewardGameController(this);
    }

    public void closeGame(Activity activity) {
        finishGame(activity);
    }

    /**
     * Drops both callbacks first so that late video or reward results are ignored, then stops the
     * timer and tears the views down.
     */
    private void finishGame(Activity activity) {
        if (videoCallback != null) {
            videoCallback = null;
        }

        if (callback != null) {
            callback = null;
        }

        //关闭计时器
        cancelTimer();

        if (Looper.myLooper() == Looper.getMainLooper()) {
            releaseViews();
        } else {
            // Off the main thread with no activity, the views are left in place, because there is
            // nothing to post the release through.
            if (activity == null) {
                return;
            }

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    releaseViews();
                }
            });
        }
    }

    /**
     * Every step is guarded by a null check, so calling this twice or with no game open does
     * nothing; any exception is logged rather than thrown.
     */
    private void releaseViews() {
        try {
            if (dialog != null) {
                dialog.cancel();
                dialog = null;
            }

            if (errorLayout != null) {
                errorLayout.removeAllViews();
                removeFromParent(errorLayout);
                errorLayout = null;
            }

            if (webView != null) {
                YLog.d("Yodo1RewardGameHelper", "releaseView: release webview");
                // The WebView is blanked and cleared, then detached before destroy, since
                // WebView.destroy expects a view already removed from the view system.
                webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
                webView.clearHistory();
                removeFromParent(webView);
                webView.destroy();
                webView = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            YLog.d("Yodo1RewardGameHelper", "releaseView: e: " + e.getMessage());
        }
    }

    private void removeFromParent(View view) {
        if (view == null) {
            return;
        }
        ViewParent viewParent = view.getParent();
        if (viewParent == null) {
            return;
        }
        // Only a ViewGroup can remove a child, so any other parent is left as is.
        if (viewParent instanceof ViewGroup) {
            ((ViewGroup) viewParent).removeView(view);
        }
    }

    // shows the error page if loading has not finished within 10 seconds
    private void startTimer(Activity activity) {
        YLog.d("Yodo1RewardGameHelper", "startTimer: ");
        cancelTimer();
        // The first run comes 10,000 ms after the start and repeats every 1,000 ms until
        // cancelTimer; the cancel above keeps repeated page starts from stacking timers.
        timer = new Timer();
        StartTimerTask startTimerTask = new StartTimerTask(this, activity);
        timer.schedule(startTimerTask, 10 * 1000, 1000);
    }

    /**
     * Package-private, like showErrorPage, so that StartTimerTask in this package can reach them;
     * purge drops the cancelled tasks from the timer's queue.
     */
    void cancelTimer() {
        try {
            if (timer != null) {
                YLog.d("Yodo1RewardGameHelper", "cancelTimer: ");
                timer.cancel();
                timer.purge();
                timer = null;
            }
        } catch (Exception e) {
            YLog.d("Yodo1RewardGameHelper", "cancelTimer: error: " + e.getMessage());
            e.printStackTrace();
        }
    }

    void showErrorPage(final Activity activity) {
        YLog.d("Yodo1RewardGameHelper", "setErrorPage: ");
        // The timer is stopped first so its repeating task does not call showErrorPage again.
        cancelTimer();
        // The error layout is built once and reused; its close button ends the whole game through
        // finishGame.
        if (errorLayout == null) {
            errorLayout = new FrameLayout(application);
            errorLayout.setBackgroundColor(Color.WHITE);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            errorLayout.setLayoutParams(layoutParams);
            ImageView close = new ImageView(application);
            close.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
            FrameLayout.LayoutParams closeParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            closeParams.gravity = Gravity.TOP | Gravity.END;
            closeParams.setMargins(0, 20, 20, 0);
            close.setLayoutParams(closeParams);
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finishGame(activity);
                }
            });

            errorLayout.addView(close);
        }
        if (dialog != null && errorLayout != null) {
            // A view cannot have two parents, so the layout is detached before it becomes the
            // dialog's content again.
            removeFromParent(errorLayout);
            dialog.setContentView(errorLayout);
        }

        // The WebView is blanked and hidden but kept, so releaseViews can still destroy it later.
        webView.loadUrl("about:blank");
        webView.setVisibility(View.GONE);
    }

    @Override
    public void onAdResult(boolean rewarded, JSONObject data, VideoCallback callback) {
        // Only results for this helper's own VideoAdCallback count; after finishGame videoCallback
        // is null, so equals fails and nothing reaches the page. A rewarded result gives state 0
        // and any other gives 1. Because the activity passed on is null, the page is told only
        // when this runs on the main thread.
        if (data != null && callback != null && callback.equals(videoCallback)) {
            int state = 1;
            if (rewarded) {
                state = 0;
            }

            try {
                data.put("state", state);
                notifyAdEnd(null, data);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Static, and holding the activity only through a WeakReference, so the page's bridge object
     * does not keep the activity reachable. Its methods run on a WebView background thread, which
     * is why gameClose passes the activity on for posting to the UI thread.
     */
    public static class JsBridge {
        private WeakReference<Activity> activityRef;

        public JsBridge(Activity activity) {
            super();
            this.activityRef = new WeakReference<>(activity);
        }

        @JavascriptInterface
        public String gameStart(String msg) {
            YLog.d("Yodo1RewardGameHelper", "gameStart() called with: msg = [" + msg + "]");
            // An empty string goes back to the page; game start needs no native action.
            return "";
        }

        @JavascriptInterface
        public String gameEnd(String msg) {
            YLog.d("Yodo1RewardGameHelper", "gameEnd() called with: msg = " + msg);
            RewardGameHelper.getInstance().reportGameEnd(msg);
            return "";
        }

        @JavascriptInterface
        public String gameClose(String msg) {
            YLog.d("Yodo1RewardGameHelper", "gameClose() called");
            RewardGameHelper.getInstance().closeGame(activityRef.get());
            return "";
        }

        @JavascriptInterface
        public String deviceInfo(String msg) {
            YLog.d("Yodo1RewardGameHelper", "deviceInfo() called with: msg = [" + msg + "]");
            return RewardGameHelper.getInstance().buildDeviceInfo(activityRef.get());
        }

        @JavascriptInterface
        public String sign(String msg) {
            YLog.d("Yodo1RewardGameHelper", "deviceInfo() called with: msg = [" + msg + "]");
            return RewardGameHelper.getInstance().signCallback(msg);
        }

        @JavascriptInterface
        public String adStart(String msg) {
            YLog.d("Yodo1RewardGameHelper", "adStart() called with: msg = [" + msg + "]");
            // Returns the state JSON from startAd straight to the page's call.
            return RewardGameHelper.getInstance().startAd(activityRef.get());
        }
    }

    /**
     * Non-static so it can call evaluateJs on the single helper. Only a failed show is sent to the
     * page, as adStartResult with state 1, and only when it is reported on the main thread.
     */
    public class VideoAdCallback implements VideoCallback {

        @Override
        public void onVideoShow() {
            YLog.d("Yodo1RewardGameHelper", "onVideoShow: ");
        }

        @Override
        public void onVideoShowFailed(AdErrorCode adError) {
            YLog.d("Yodo1RewardGameHelper", "onVideoShowFailed() called with: errorCode = [" + adError + "]");
            if (Looper.myLooper() == Looper.getMainLooper()) {
                getInstance().evaluateJs("adStartResult", RewardGameRequestBuilder.buildStateJson(1));
            }
        }

        /**
         * Reward and close results reach the page through onAdResult instead, so this only logs.
         */
        @Override
        public void onVideoClosed(boolean isFinished) {
            YLog.d("Yodo1RewardGameHelper", "onVideoClosed() called with: isFinished = [" + isFinished + "]");
        }

        @Override
        public void onVideoClicked() {
            YLog.d("Yodo1RewardGameHelper", "onVideoClicked: ");
        }
    }

    /**
     * The holder class is loaded on the first getInstance call, and the JVM's class initialisation
     * creates the single instance exactly once, even when the first calls come at the same time.
     */
    private static class SingletonHolder {
        private static RewardGameHelper instance = new RewardGameHelper();

        private static RewardGameHelper getInstance() {
            return instance;
        }
    }
}
