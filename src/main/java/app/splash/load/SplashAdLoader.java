/*
 * Loads one splash ad: buildRequest and loadAd send the request, and handleResponse keeps the
 * first usable campaign and advances the request offset. handleCampaign then fetches that
 * campaign's assets, each on its own path: a downloadable resource, inline HTML written to a
 * template file, a video and an image. Asset callbacks either post to the main-thread handler or
 * call onLoadSuccess directly, and loadWebPage renders pages whose finish in direct mode also
 * counts as success. Every failure goes through failLoad, which on the first failure may swap in a
 * cached campaign before notifyFailed reports it. The volatile finished flag is cleared by loadAd
 * and set by onLoadSuccess or notifyFailed, so only the first outcome of a load reaches adHolder.
 */
package app.splash.load;

import android.content.Context;
import android.net.http.SslError;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import com.iab.omid.library.mintegral.ScriptInjector;
import com.mintegral.msdk.splash.view.MTGSplashView;
import com.mintegral.msdk.splash.view.MTGSplashWebview;

import app.SdkConfig;
import app.ads.sdk.core.base.display.DisplayInfoBuilder;
import app.base.core.file.HtmlTemplateLoader;
import app.base.core.file.TemplateType;
import app.base.core.image.ImageLoader;
import app.ads.sdk.core.base.net.request.HttpParams;
import app.ads.sdk.core.base.net.request.HttpRequest;
import app.net.request.util.HttpUtil;
import ads.sdk.core.foundation.net.request.db.DatabaseManager;
import app.ads.sdk.core.base.report.EventReporter;
import ads.sdk.core.foundation.net.schedule.MessageScheduler;
import app.ads.sdk.core.base.report.ReportSender;
import ads.sdk.base.core.db.DatabaseOpenHelper;
import app.base.db.CampaignCache;
import app.base.db.CampaignSaveTask;
import app.base.entity.AdResponseData;
import app.base.entity.Campaign;
import app.ads.sdk.core.context.SdkContext;
import ads.sdk.core.foundation.log.Logger;
import ad.sdk.core.api.LoadSuccessListener;
import ad.sdk.core.api.ShowFailedListener;
import app.ads.sdk.setting.ConfigManager;
import app.ads.sdk.setting.FrequencyConfig;
import app.setting.js.JsScriptProvider;
import app.splash.common.ReportData;
import app.splash.common.exclude.ExcludeIdsBuilder;
import splash.SplashController;
import splash.SplashShowInfo;
import splash.request.SplashLoadCallback;
import splash.request.SplashRequestClient;
import splash.webview.SplashSignalObject;
import app.tools.CommonUtils;
import app.video.download.ResourceManager;
import app.video.download.VideoCacheManager;
import app.video.listener.VideoReadyCallback;
import app.web.listener.WebViewEventListener;
import app.web.signal.SignalHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class SplashAdLoader {

    public String unitId;
    public String placementId;

    public Context context;
    /**
     * Receives the outcome: notifyFailed calls its notifyLoadFailed, and onLoadSuccess reads its
     * controller, load listener and unit id. When it is null, results are dropped without any
     * report.
     */
    public ad.sdk.core.splash.controller.SplashLoadCallback adHolder;
    /**
     * Used by the SplashCache lookups, the web page path and the video-ready flag; loadWebPage
     * returns without doing anything when it is null.
     */
    public MTGSplashView splashView;

    /**
     * bidding and priority are passed only to the SplashCache lookup that failLoad makes.
     */
    public boolean bidding;
    /**
     * One-shot fallback switch: failLoad clears it before trying a cached campaign, and
     * onLoadSuccess saves the campaign only while it is still set, so a campaign taken from the
     * cache is not saved again.
     */
    public boolean retryEnabled;
    public int priority;

    /**
     * Volatile so that a write from one thread is seen by the others; once it is true,
     * onLoadSuccess and notifyFailed do nothing until loadAd clears it.
     */
    public volatile boolean finished;
    /**
     * Sent as session_id with each request; handleResponse replaces it with the token of each
     * response that has campaigns.
     */
    public String sessionToken;


    /**
     * Request offset. It is sent with each request and goes up by one for each accepted response.
     * It resets to 0 past unitSetting.limit, when there is none, or when loadAd throws. With
     * limit 3, the values sent run 0, 1, 2, 3, 0.
     */
    public int offset;
    /**
     * unitWidth and unitHeight are sent as unit_size in the form WxH; for example, 320 and 480
     * give "320x480".
     */
    public int unitWidth;
    public int unitHeight;

    public long loadStartTime;
    public long loadTimeout;

    /**
     * resourceCallback and videoCallback hold a reference to the callback of the latest resource
     * and video fetch.
     */
    public ResourceManager.ResourceLoadCallback resourceCallback;
    public VideoReadyCallback videoCallback;
    /**
     * requestId and requestType are read as fields by the handler and timeoutTask, so those paths
     * report with whatever the fields hold, not with the arguments given to loadAd.
     */
    public String requestId;
    public int requestType;
    /**
     * Supplies the offset limit; handleResponse resets the offset to 0 whenever this is null.
     */
    public FrequencyConfig unitSetting;
    /** The timeout armed for the running request: loadTimeout, or the unit's default when unset. */
    public long currentTimeout;
    public boolean preloadOnly;

    /**
     * Bound to the main looper, so asset results posted from download threads reach loadWebPage
     * and onLoadSuccess on the UI thread, where Android requires WebView calls to be made.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public final void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // A resource download finished: the local copy of resourceUrl is loaded, with the
                // request type taken from arg1.
                case 1:
                    Object obj = msg.obj;
                    int type = msg.arg1;
                    if (obj instanceof Campaign) {
                        Campaign campaign = (Campaign) obj;
                        String path = ResourceManager.getInstance().getLocalPath(campaign.resourceUrl);
                        loadWebPage(path, campaign, type);
                    }
                    break;
                // A failure: only a String payload is acted on, and it is passed to failLoad with
                // the loader's own requestId and requestType fields.
                case 2:
                    Object failedObj = msg.obj;
                    if (failedObj instanceof String) {
                        failLoad(failedObj.toString(), requestId, requestType);
                    }
                    break;
                // The video is cached: the message carries no type, so success uses the
                // requestType field.
                case 3:
                    Object readyObj = msg.obj;
                    if (readyObj instanceof Campaign) {
                        onLoadSuccess((Campaign) readyObj, requestType);
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Fails the load with "load timeout"; onLoadSuccess and notifyFailed remove any pending post
     * of it, so it cannot fire after an outcome.
     */
    public Runnable timeoutTask = new Runnable() {
        @Override
        public final void run() {
            failLoad("load timeout", requestId, requestType);
        }
    };

    /**
     * The context comes from SdkContext, not from the caller; loadTimeout is only stored here.
     */
    public SplashAdLoader(final String placementId, String unitId, long loadTimeout) {
        this.placementId = placementId;
        this.unitId = unitId;
        this.context = SdkContext.getInstance().context;
        this.loadTimeout = loadTimeout;
    }

    /**
     * 构建请求参数
     */
    public final HttpParams buildRequest(int requestType, String sessionToken) {
        // The signature is the hash of the app id joined with the app key. The offset, session
        // token and unit size are read at build time, so changes made before loadAd take effect in
        // that request.
        String appId = SdkContext.getInstance().getAppId();
        String signature =
                CommonUtils.hash(SdkContext.getInstance().getAppId() + SdkContext.getInstance().getAppKey());
        HttpParams params = new HttpParams();
        String displayInfo = DisplayInfoBuilder.build(unitId, "splash");
        String excludeIds = ExcludeIdsBuilder.build(context, unitId);
        HttpUtil.addParam(params, "app_id", appId);
        HttpUtil.addParam(params, "unit_id", unitId);
        // When placementId is empty, placement_id is left out entirely rather than sent blank.
        if (!TextUtils.isEmpty(placementId)) {
            HttpUtil.addParam(params, "placement_id", placementId);
        }
        HttpUtil.addParam(params, "sign", signature);
        HttpUtil.addParam(params, "req_type", requestType + "");
        HttpUtil.addParam(params, "ad_num", "1");
        HttpUtil.addParam(params, "tnum", "1");
        HttpUtil.addParam(params, "only_impression", "1");
        HttpUtil.addParam(params, "ping_mode", "1");
        HttpUtil.addParam(params, "display_info", displayInfo);
        HttpUtil.addParam(params, "exclude_ids", excludeIds);
        HttpUtil.addParam(params, "session_id", sessionToken);
        HttpUtil.addParam(params, "ad_type", "297");

        HttpUtil.addParam(params, "offset", offset + "");

        HttpUtil.addParam(params, "unit_size", unitWidth + "x" + unitHeight);
        return params;
    }

    /**
     * 发起请求
     */
    public final void loadAd(final Context context, final String requestId, final int requestType) {
        // Cleared first, so this load can report an outcome even when an earlier load already
        // finished; both early returns below then go through failLoad.
        finished = false;
        try {
            if (context == null) {
                failLoad("Context is null", requestId, requestType);
                return;
            }
            if (CommonUtils.isBlank(unitId)) {
                failLoad("UnitId is null", requestId, requestType);
                return;
            }
            HttpParams params = buildRequest(requestType, sessionToken);
            // The token parameter is added only when requestId is non-empty.
            if (!TextUtils.isEmpty(requestId)) {
                params.add("token", requestId);
            }
            HttpRequest request = new SplashRequestClient(context);

            // The listener carries this request's type, token and ids so that the response can be
            // tied back to this loader.
            SplashLoaderListener callback = new SplashLoaderListener(this, requestType);
            callback.token = requestId;
            callback.unitId = unitId;
            callback.placementId = placementId;
            callback.adType = 297;

            // The retrying call is used only when DatabaseManager.enabled is set and requestId is
            // empty; otherwise a single execute is made, and both build the URL from requestId.
            if (DatabaseManager.enabled && TextUtils.isEmpty(requestId)) {
                request.executeWithRetry(1,
                        DatabaseManager.buildUrl(requestId), params, callback);
            } else {
                request.execute(1, DatabaseManager.buildUrl(requestId), params, callback);
            }
        } catch (Exception e) {
            e.printStackTrace();
            failLoad("Load exception", requestId, requestType);
            offset = 0;
        }
    }

    /**
     * 处理请求响应
     */
    public static void handleResponse(
            SplashAdLoader loader, final AdResponseData response,
            final int requestType, String unitId, String requestId) {
        // data stays null when there is no response or no campaign list, which leads to the
        // "invalid campaign" failure below.
        List<Campaign> data = null;
        if (response != null && response.campaigns != null) {
            data = new ArrayList<>();
            // Only the first campaign is used; it gets the loader's unit id before the cleanup
            // thread starts with it.
            Campaign campaign = response.campaigns.get(0);
            campaign.unitId = loader.unitId;

            // Cleanup for this campaign runs on a new thread, so the response path does not wait
            // for it.
            new Thread(new CampaignPreloadTask(loader, campaign)).start();

            loader.sessionToken = response.sessionToken;
            // A campaign is kept when its adType is not 99 and it has a resourceUrl or html; for
            // example, a campaign with only a videoUrl and an imageUrl is rejected here.
            if (campaign.adType != 99) {
                if (!(TextUtils.isEmpty(campaign.resourceUrl)
                        && TextUtils.isEmpty(campaign.html))) {
                    data.add(campaign);
                }
            }
        }
        if (data != null && data.size() > 0) {
            try {
                // An exception in the offset update is printed and ignored, and the campaign is
                // still handled below.
                loader.offset += 1;
                FrequencyConfig cfg = loader.unitSetting;
                if (cfg == null || loader.offset > cfg.limit) {
                    loader.offset = 0;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            Campaign campaign = data.get(0);
            // Direct mode applies when there is no resourceUrl and the html lacks the marker
            // string. For example, an empty resourceUrl with plain markup gives templateMode false
            // and directLoad true, while any resourceUrl, or html containing the marker, gives
            // template mode. In loadWebPage, a finished page counts as success only in direct
            // mode.
            if (TextUtils.isEmpty(campaign.resourceUrl)
                    && (TextUtils.isEmpty(campaign.html) || !campaign.html.contains("<MTGTPLMARK>"))) {
                campaign.templateMode = false;
                campaign.directLoad = true;
            } else {
                campaign.templateMode = true;
                campaign.directLoad = false;
            }
            loader.handleCampaign(campaign, requestType);
        } else {
            loader.failLoad("invalid  campaign", requestId, requestType);
        }
    }

    /**
     * 处理Campaign
     */
    public final void handleCampaign(Campaign campaign, int requestType) {
        // A campaign that SplashCache already reports as cached succeeds at once, without fetching
        // anything.
        if (SplashCache.isCached(splashView, campaign)) {
            onLoadSuccess(campaign, requestType);
        } else {
            splashView.c();
            // The asset branches below are independent: a campaign with several of resourceUrl,
            // html, videoUrl and imageUrl starts every matching fetch, and the first call that
            // passes onLoadSuccess's checks settles the load.
            if (!TextUtils.isEmpty(campaign.resourceUrl)) {
                resourceCallback = new LoadResultCallback(this, campaign, requestType);
                ResourceManager.getInstance().download(campaign.resourceUrl, resourceCallback);
            }
            if (!TextUtils.isEmpty(campaign.html)) {
                FileOutputStream fos = null;
                File html = null;
                try {
                    try {
                        // campaign.html is first tried as a file path, and that file is reused as
                        // it is only when it exists inside the template directory.
                        html = new File(campaign.html);
                        String path = HtmlTemplateLoader.load(TemplateType.MINTEGRAL_700_HTML);
                        // Otherwise the html is treated as markup and written to the template
                        // directory, under a name hashed from the key extracted from it; when the
                        // hash is empty, the current time in milliseconds is used as the name.
                        if (!html.exists() || !isInDirectory(html, path)) {
                            String md5Key = CommonUtils.hash(CommonUtils.extractKey(campaign.html));
                            if (TextUtils.isEmpty(md5Key)) {
                                md5Key = String.valueOf(System.currentTimeMillis());
                            }
                            html = new File(path, md5Key + ".html");
                            // An existing file with the same name is reused without being
                            // rewritten, so markup with the same extracted key is written once.
                            if (!html.exists()) {
                                fos = new FileOutputStream(html);
                                String js = JsScriptProvider.getInstance().getScript();
                                // The file holds the JsScriptProvider script in a script tag
                                // followed by the markup, with SdkConfig.omidScript then injected
                                // by ScriptInjector; the bytes use the platform's default charset.
                                fos.write(ScriptInjector.injectScriptContentIntoHtml(SdkConfig.omidScript,
                                        "<script>" + js + "</script>" + campaign.html).getBytes());
                                fos.flush();
                            }
                        }
                        // Both outcomes report the same code: an empty message on success and the
                        // exception message on failure.
                        ReportSender.report(campaign, "", unitId, "6");
                    } catch (Exception e) {
                        e.printStackTrace();
                        campaign.errorMsg = "";
                        ReportSender.report(campaign, e.getMessage(), unitId, "6");
                        // A non-null stream means this call created the file, so only a partly
                        // written file of its own is deleted, never a reused one.
                        if (fos != null) {
                            html.delete();
                        }
                    } finally {
                        if (fos != null) {
                            fos.close();
                        }
                    }
                    // A failed write deleted its file above, so it surfaces here. The load goes
                    // ahead only if the file is a readable regular file.
                    if (html.exists() && html.isFile() && html.canRead()) {
                        // campaign.html now holds the absolute path, so a later handleCampaign for
                        // the same campaign finds the file through the path check above.
                        campaign.html = html.getAbsolutePath();
                        loadWebPage("file:////" + html.getAbsolutePath(), campaign, requestType);
                    } else {
                        failLoad("html file write failed", requestId, requestType);
                    }
                } catch (Exception e) {
                    // Catches what the inner handler does not, such as an exception from closing
                    // the stream, and its message becomes the failure text.
                    failLoad(e.getMessage(), requestId, requestType);
                } finally {
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (IOException e) {
                        }
                    }
                }
            }

            /**
             * 处理Video
             */
            if (!TextUtils.isEmpty(campaign.videoUrl)) {
                // The callback is kept in videoCallback and posts back through the handler when
                // the preload finishes.
                videoCallback = new VideoReadyHandler(this, campaign);
                List<Campaign> campaigns = new ArrayList<>();
                campaigns.add(campaign);
                VideoCacheManager.getInstance().preload(context, unitId, campaigns, 297, videoCallback);
                // If the video is already cached, the load succeeds at once; otherwise a download
                // for the unit starts and VideoReadyHandler reports the result later.
                if (!VideoCacheManager.getInstance().isReady(
                        297, unitId, campaign.trackingId)) {
                    VideoCacheManager.getInstance().startDownload(unitId);
                } else {
                    splashView.setVideoReady(true);
                    onLoadSuccess(campaign, requestType);
                }
            }

            /**
             * 处理Image
             */
            if (!TextUtils.isEmpty(campaign.imageUrl)) {
                // On success the image callback calls onLoadSuccess directly; an image failure
                // reports nothing.
                ImageLoader.getInstance(SdkContext.getInstance().context).load(campaign.imageUrl, new ImageLoadHandler(this, campaign, requestType));
            }
        }
    }

    /**
     * Compares canonical paths, so ".." segments and symbolic links are resolved first. The
     * appended separator keeps a sibling such as /t/dir2/a.html from counting as inside /t/dir. An
     * empty dir or an IOException gives false, which makes handleCampaign write a new file.
     */
    private static boolean isInDirectory(File file, String dir) {
        if (TextUtils.isEmpty(dir)) {
            return false;
        }
        try {
            String base = new File(dir).getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Builds one event record; in loadWebPage's calls, status is 1 for a finished page and 2 for
     * an error. The record goes to the MessageScheduler queue when that is available, and is
     * otherwise sent at once.
     */
    public final void report(Campaign campaign, String msg, int status) {
        ReportData data = new ReportData();
        data.campaignId = campaign.id;
        data.unitId = unitId;
        data.sourceType = campaign.getCampaignKey();
        data.message = msg;
        data.status = status;
        data.trackingId = campaign.trackingId;
        data.eventId = "2000068";

        if (MessageScheduler.getInstance().isAvailable()) {
            MessageScheduler.getInstance().enqueue(data.build());
        } else {
            ReportSender.send(data.build(), SdkContext.getInstance().context, unitId);
        }
    }

    /**
     * Without a splash view or a webview it returns without reporting success or failure, so the
     * load stays open.
     */
    public final void loadWebPage(final String url, final Campaign campaign, final int requestType) {
        if (splashView == null) {
            return;
        }

        MTGSplashWebview webview = splashView.getSplashWebview();
        if (webview == null) {
            return;
        }

        final ReportData data = new ReportData();
        data.campaignId = campaign.id;
        data.sourceType = campaign.getCampaignKey();
        data.unitId = unitId;
        data.trackingId = campaign.trackingId;
        CommonUtils.fillUnit(data, unitId);

        // A new signal object is set on the view for each page load.
        SplashSignalObject object = new SplashSignalObject(splashView.getContext(), placementId, unitId);
        List<Campaign> campaigns = new ArrayList<>();
        campaigns.add(campaign);
        splashView.setSplashSignalCommunicationImpl(object);
        // start is shared by every reportWebView call below.
        final long start = System.currentTimeMillis();
        webview.setWebViewListener(new WebViewEventListener() {
            @Override
            public final void onPageFinished(WebView view, final String url) {
                super.onPageFinished(view, url);
                // In template mode a finished page only fires the signal. In direct mode success
                // is reported only while splashView.isLoaded is false.
                if (!campaign.templateMode) {
                    Logger.debug("WindVaneWebView", "onPageFinished OK");
                    if (!splashView.isLoaded) {
                        splashView.setH5Ready(true);
                        onLoadSuccess(campaign, requestType);
                        report(campaign, "", 1);
                    }
                    CommonUtils.reportWebView(SdkContext.getInstance().context, campaign, unitId, "", start, 1);
                }
                Logger.debug("SplashSignalUtils", "fireOnSignalCommunication");
                SignalHelper.fireSignal(view);
            }

            @Override
            public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Both error callbacks fail the load through failLoad, so a first error can still
                // switch to a cached campaign; they then report status 2 and a webview event.
                super.onReceivedSslError(view, handler, error);
                String errorMsg = "onReceivedSslError:" + error.getUrl();
                failLoad(errorMsg, requestId, requestType);
                report(campaign, errorMsg, 2);
                CommonUtils.reportWebView(SdkContext.getInstance().context, campaign, unitId, "error url:" + error.getUrl(), start, 3);
            }

            @Override
            public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                failLoad(description, requestId, requestType);
                report(campaign, description, 2);
                CommonUtils.reportWebView(SdkContext.getInstance().context, campaign, unitId, "error code:" + errorCode + description, start, 3);
            }
        });
        // A destroyed webview fails the load instead of loading the URL.
        if (!webview.isDestroyed) {
            webview.loadUrl(url);
        } else {
            failLoad("webview has destory", requestId, requestType);
            CommonUtils.reportWebView(SdkContext.getInstance().context, campaign, unitId, "webview had destory", start, 3);
        }
    }

    public final void failLoad(final String errorMsg, final String requestId, final int requestType) {
        // The cached fallback is tried at most once for each time retryEnabled is set: the flag is
        // cleared before the lookup, so a failure of the cached campaign goes straight to
        // notifyFailed.
        if (retryEnabled) {
            retryEnabled = false;
            Campaign cachedCampaign = SplashCache.getCampaign(splashView, placementId, unitId, requestId, bidding, priority, true, false);
            if (cachedCampaign != null) {
                handleCampaign(cachedCampaign, requestType);
            } else {
                notifyFailed(errorMsg, requestType);
            }
        } else {
            notifyFailed(errorMsg, requestType);
        }
    }

    public final void onLoadSuccess(final Campaign campaign, final int requestType) {
        // These two checks let several asset callbacks call this method: a campaign that
        // SplashCache does not report as cached is ignored, and after the first success or failure
        // every later call returns.
        if (!SplashCache.isCached(splashView, campaign)) {
            return;
        }
        if (finished) {
            return;
        }
        handler.removeCallbacks(timeoutTask);
        // The campaign is saved by a CampaignSaveTask on a new thread, and the shared
        // CampaignCache is created on first use.
        if (retryEnabled) {
            ArrayList<Campaign> saveList = new ArrayList<>();
            saveList.add(campaign);
            if (SplashCache.campaignCache == null) {
                SplashCache.campaignCache = CampaignCache.getInstance(DatabaseOpenHelper.getInstance(SdkContext.getInstance().context));
            }
            CampaignCache cache = SplashCache.campaignCache;
            synchronized (cache) {
                if (saveList.size() != 0) {
                    new Thread(new CampaignSaveTask(cache, saveList, unitId)).start();
                }
            }
        }
        // Set before the holder is notified, so a callback that re-enters this method returns at
        // the finished check.
        finished = true;
        ad.sdk.core.splash.controller.SplashLoadCallback holder = adHolder;
        if (holder != null) {
            SplashController controller = holder.controller;
            // The listener is told only while the controller is still loading, and loading is then
            // cleared so that a later success does not notify again.
            if (controller != null && controller.loading && campaign != null) {
                LoadSuccessListener listener = holder.loadListener;
                if (listener != null) {
                    listener.onLoadSuccessed(requestType);
                }
                holder.controller.loading = false;
                ArrayList<Campaign> loaded = new ArrayList<>();
                loaded.add(campaign);
                EventReporter.reportLoadSuccess(SdkContext.getInstance().context, loaded, holder.unitId, campaign.trackingId);
                // Request type 2 shows the ad straight away: the unit setting is fetched if
                // missing and the show info is stored on the controller. A missing container is
                // reported as a show failure instead of showing.
                if (requestType == 2) {
                    SplashController showController = holder.controller;
                    if (showController != null) {
                        if (showController.unitSetting == null) {
                            showController.unitSetting = ConfigManager.getInstance().getUnitSetting(SdkContext.getInstance().getAppId(), showController.unitId);
                        }
                        SplashShowInfo showTask = new SplashShowInfo(showController, showController.listener, campaign);
                        showController.showInfo = showTask;
                        ViewGroup container = showController.container;
                        if (container == null) {
                            EventReporter.reportShowFailed(SdkContext.getInstance().context, showTask.campaign, showController.unitId, "container is null");
                            ShowFailedListener showListener = showTask.listener;
                            if (showListener != null) {
                                showListener.onShowFailed("container is null");
                            }
                        } else {
                            // splashState is created only once, from the container's context.
                            if (showController.splashState == null) {
                                showController.splashState = new SplashState(container.getContext(), showController.appKey, showController.unitId);
                            }
                            showController.show(campaign, 0, true);
                        }
                    }
                }
            }
        }
    }

    public final void notifyFailed(final String errorMsg, final int requestType) {
        // Does nothing after an outcome, so a late timeout or error cannot follow a success;
        // without an adHolder, the failure only marks the load finished.
        if (!finished) {
            handler.removeCallbacks(timeoutTask);
            finished = true;
            if (adHolder != null) {
                adHolder.notifyLoadFailed(errorMsg, requestType);
            }
        }
    }

    /** The response callback of one loadAd call. */
    public static final class SplashLoaderListener extends SplashLoadCallback {
        /**
         * token, unitId, placementId and adType are assigned by loadAd after construction.
         */
        public final SplashAdLoader loader;
        public String token;
        public String placementId;
        public int adType;
        public final int requestType;

        public SplashLoaderListener(SplashAdLoader loader, int requestType) {
            super(requestType);
            this.loader = loader;
            this.requestType = requestType;
        }
    }
}
