/*
 * Builds the splash ad's state and views for one app key and unit, then shows a cached campaign in
 * a caller-supplied container. The constructor creates the shared SplashState, a webview wrapped
 * in the splash view, and a CampaignStore, and may start requests for fresh app or unit settings.
 * show retries through the state's handler until SplashCache reports the campaign cached. It then
 * wires the close button and signal object, starts an OMID session when the campaign supports it,
 * and sends impression and tracking URLs once per campaign. Finally it reports success, deletes
 * the unit's matching cached rows and schedules the handler messages. container must be set before
 * show runs; showInfo, countdown, allowSkip and fetchDelay are read from the fields at show time.
 */
package splash;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.iab.omid.library.mintegral.Omid;
import com.iab.omid.library.mintegral.adsession.AdSession;
import com.iab.omid.library.mintegral.adsession.AdSessionConfiguration;
import com.iab.omid.library.mintegral.adsession.AdSessionContext;
import com.iab.omid.library.mintegral.adsession.Owner;
import com.iab.omid.library.mintegral.adsession.Partner;
import com.mintegral.msdk.splash.view.MTGSplashView;
import com.mintegral.msdk.splash.view.MTGSplashWebview;

import app.tools.CommonUtils;
import app.click.TrackingSender;
import app.ads.sdk.core.base.display.DisplayInfoBuilder;
import app.ads.sdk.core.base.net.request.HttpParams;
import app.ads.sdk.core.base.net.request.HttpRequest;
import app.ads.sdk.core.base.net.url.RequestUrls;
import app.ads.sdk.core.base.report.ClickReporter;
import app.ads.sdk.core.base.report.EventReporter;
import app.ads.sdk.core.base.report.ReportSender;
import app.ads.sdk.core.context.SdkContext;
import ads.sdk.base.core.db.DatabaseOpenHelper;
import app.base.db.CampaignCache;
import app.base.entity.Campaign;
import app.ads.sdk.core.entity.CampaignReport;
import app.ads.sdk.core.entity.CampaignTrackers;
import app.ads.sdk.core.utils.DeviceUtils;
import app.ads.sdk.core.utils.DisplayUtils;
import ads.sdk.core.foundation.log.Logger;
import ad.sdk.core.api.ShowFailedListener;
import app.ads.sdk.setting.AppSetting;
import app.ads.sdk.setting.CampaignLoadListener;
import app.ads.sdk.setting.CampaignStore;
import app.ads.sdk.setting.ConfigManager;
import app.ads.sdk.setting.FrequencyConfig;
import app.splash.load.SplashAdLoader;
import app.splash.load.SplashCache;
import app.splash.load.SplashState;
import splash.webclient.SplashWebViewClient;
import splash.webview.SplashSignalObject;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public final class SplashController {

    public ShowFailedListener listener;
    public String unitId;
    public FrequencyConfig unitSetting;
    public String appKey;
    public CampaignStore campaignStore;
    public SplashState splashState;
    /**
     * Carries the listener and campaign used for the show-failure and show-success reports; when
     * it is null, show skips both the reports and the listener callbacks.
     */
    public SplashShowInfo showInfo;
    /**
     * Must be non-null by the time show reaches the display step; show forces it to fill its
     * parent and replaces its children with the splash view.
     */
    public ViewGroup container;
    public boolean isReady;
    /**
     * Copied into splashState.countdown on every show and reported as countdown= in the success
     * event.
     */
    public int countdown = 5;
    /**
     * Copied into splashState.allowSkip and reported as allow_skip=1 or allow_skip=0 in the
     * success event.
     */
    public boolean allowSkip;
    /**
     * Read by show only as the load_to value of the success report, taken through
     * showInfo.controller.
     */
    public long fetchDelay;
    public SplashAdLoader adLoader;
    public ad.sdk.core.splash.controller.SplashLoadCallback callbacks;
    public boolean loading;

    public int clickMode = 1;
    public MTGSplashView splashView;
    public MTGSplashWebview splashWebview;

    /**
     * Field initializers run before the constructor body, so the screen size is read once from the
     * SDK context when the controller is created.
     */
    public int width = DeviceUtils.getScreenWidth(SdkContext.getInstance()
            .context);
    public int height = DeviceUtils.getScreenHeight(SdkContext.getInstance()
            .context);

    public Object loadLock = new Object();

    /**
     * Builds the state, webview, view and store in a fixed order, then checks the app and unit
     * settings; a unit-setting response is handled by a CampaignLoadListener bound to this
     * controller's store.
     */
    public SplashController(String appKey, String unitId) {
        this.appKey = appKey;
        this.unitId = unitId;
        // These fields have no initializer, so each of the null checks in this constructor passes
        // on every construction.
        if (splashState == null) {
            this.splashState = new SplashState(SdkContext.getInstance().context,
                    this.appKey,
                    this.unitId);

        }

        // The webview client takes splashState.webViewListener, so splashState has to be built before
        // this point.
        if (splashWebview == null) {
            splashWebview = new MTGSplashWebview(SdkContext.getInstance().context);
            splashWebview.setWebViewClient(new SplashWebViewClient(this.unitId,
                    splashState.webViewListener));

        }
        if (splashView == null) {
            splashView = new MTGSplashView(SdkContext.getInstance().context);
            // The splash view wraps the same webview whose client reports to splashState, so the
            // page events and the shown view share one state object.
            splashView.setSplashWebview(splashWebview);
        }

        if (campaignStore == null) {
            campaignStore = new CampaignStore();
        }

        // refresh the app and unit settings when they are missing or expired
        CampaignStore store = campaignStore;
        Context context = SdkContext.getInstance().context;
        String appId = SdkContext.getInstance().getAppId();
        String sdkAppKey = SdkContext.getInstance().getAppKey();
        String settingUnitId = this.unitId;
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(sdkAppKey)) {
            appId = SdkContext.getInstance().getAppId();
            sdkAppKey = SdkContext.getInstance().getAppKey();
        }
        ConfigManager configManager = ConfigManager.getInstance();
        AppSetting appSetting = configManager.getAppSetting(appId);
        // The app setting is requested only when ConfigManager reports that it needs a refresh and
        // canRequest allows type 1 for this app and unit.
        if (configManager.needsAppSettingRefresh(appId)
                && configManager.canRequest(appId, 1, settingUnitId)) {
            new CampaignStore().requestAppSetting(SdkContext.getInstance().context, appId,
                    SdkContext.getInstance().getAppKey());
        }
        FrequencyConfig unitSetting = configManager.getUnitSetting(appId, settingUnitId);
        boolean unitSettingExpired;
        if (appSetting != null && unitSetting != null) {
            // The refresh interval is multiplied by 1000 to compare with millisecond timestamps;
            // for example, updateTime 1000000 and interval 600 give 1600000, so at time 1500000
            // the setting is still fresh, while at 1600000 it counts as expired because the
            // comparison is strict.
            long interval = appSetting.unitRefreshInterval * 1000L;
            long currentTimeMillis = System.currentTimeMillis();
            if (unitSetting.updateTime + interval > currentTimeMillis) {
                unitSettingExpired = false;
            } else {
                unitSettingExpired = true;
            }
        } else {
            // A missing app or unit setting counts as expired, so missing data always leads to a
            // unit-setting request whenever canRequest permits type 2.
            unitSettingExpired = true;
        }
        if (unitSettingExpired && ConfigManager.getInstance().canRequest(appId, 2, settingUnitId)) {
            HttpRequest request = new AppSetting.SettingRequest(context);
            HttpParams params = new HttpParams();
            // unit_ids is sent as a bracketed one-element list, so unit id 123 becomes "[123]".
            params.add("unit_ids", "[" + settingUnitId + "]");
            params.add("app_id", appId);
            // sign is the hash of the app id followed directly by the app key, with no separator
            // between them.
            params.add("sign", CommonUtils.hash(appId + sdkAppKey));
            request.execute(1, RequestUrls.instance.config.settingUrl, params,
                    new CampaignLoadListener(store, appId, settingUnitId));
        }
    }

    /**
     * Shows campaignEx once SplashCache reports it cached in splashView; retryTime counts the
     * extra attempts, each posted 1 ms later on the state's handler, so retryTime 2 gives up to
     * three checks before the failure path.
     */
    public final void show(final Campaign campaignEx, final int retryTime, final
    boolean hasMBTemplate) {
        boolean splashReady = SplashCache.isCached(splashView, campaignEx);

        if (!splashReady) {

            if (retryTime > 0) {
                splashState.handler.postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        show(campaignEx, retryTime - 1, hasMBTemplate);
                    }
                }, 1L);
            } else {
                // After the last retry, the failure is reported and the listener is told only when
                // showInfo is set; otherwise the call ends silently.
                if (showInfo != null) {
                    String errorMessage = "campaignEx is not ready";
                    EventReporter.reportShowFailed(
                            SdkContext.getInstance().context,
                            showInfo.campaign,
                            unitId,
                            errorMessage);

                    if (showInfo.listener != null) {
                        showInfo.listener.onShowFailed(errorMessage);
                    }
                }
            }
            // Each retry is a fresh call to show, so nothing below runs until the campaign is
            // cached.
            return;
        }

        // The container is made to fill its parent in both directions before the splash view is
        // attached to it.
        ViewGroup.LayoutParams params = container.getLayoutParams();
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        container.setLayoutParams(params);
        container.removeAllViews();
        // countdown is copied into the state on every show, so a changed field value takes effect
        // on the next show.
        splashState.countdown = countdown;
        // remove the old custom close button
        splashState.altCloseView = null;

        // The success report and listener call below read showInfo back from the state, so it has
        // to be stored there first.
        splashState.showInfo = showInfo;
        Logger.debug("SplashProvider", "start show process");
        if (container != null) {
            container.removeAllViews();
            container.addView(this.splashView);
        }

        // layout
        splashState.allowSkip = allowSkip;

        MTGSplashView splashView = this.splashView;

        // set back value
        splashState.allowSkip = allowSkip;
        // Later steps in show, including the OMID block and the impression logic, read the
        // campaign back from splashState.
        splashState.campaign = campaignEx;
        splashState.splashView = splashView;

        // The signal object already on the view is reused. A new one is bound to the state's app
        // key and unit id.
        SplashSignalObject signalObject = splashView.getSplashSignalCommunicationImpl();
        if (signalObject == null) {
            signalObject = new SplashSignalObject(splashView.getContext(), splashState.appKey,
                    splashState.unitId);
            new ArrayList<Campaign>().add(campaignEx);
        }
        splashView.setSplashSignalCommunicationImpl(signalObject);

        // hideClose hides whichever close view is used, yet a click listener is still attached to
        // it.
        boolean hideClose = campaignEx.hideClose;
        final View customCloseView = splashState.altCloseView;
        if (customCloseView == null) {
            splashState.createCloseView();
            if (hideClose) {
                splashState.closeView.setVisibility(View.GONE);
            }
            if (splashState.closeView != null) {
                splashState.closeView.setOnClickListener(splashState.clickListener);
            }
            splashView.setCloseView(splashState.closeView);
        } else {
            if (hideClose) {
                customCloseView.setVisibility(View.GONE);
            }
            if (customCloseView != null) {
                customCloseView.setOnClickListener(splashState.clickListener);
            }
            splashView.setCloseView(customCloseView);
        }

        if (splashView.g != null) {
            ViewGroup parent = splashView.containerView;
            if (parent != null && parent.getContext() instanceof Activity) {
                Context activityContext = splashView.containerView.getContext();
                new WeakReference<>(activityContext);
            }
        }

        // The webview is added only while it has no parent, because Android throws when adding a
        // child that already has one, as happens on a repeated show on the same view.
        WebView splashContent = splashView.splashWebView;
        if (splashContent != null && splashContent.getParent() == null) {
            splashView.addView(splashView.splashWebView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        splashView.b();
        View splashCloseView = splashView.closeView;
        if (splashCloseView != null) {
            // A close view without a parent gets a new 100 by 30 dp box with 10 dp right and top
            // margins; one already attached is only brought to the front and keeps its earlier
            // layout.
            if (splashCloseView.getParent() == null) {
                // close button in the top right corner
                RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(
                        DisplayUtils.dpToPx(splashView.getContext(), 100.0F),
                        DisplayUtils.dpToPx(splashView.getContext(), 30.0F));
                closeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                closeParams.rightMargin = DisplayUtils.dpToPx(splashView.getContext(), 10.0F);
                closeParams.topMargin = DisplayUtils.dpToPx(splashView.getContext(), 10.0F);
                splashView.addView(splashView.closeView, closeParams);
            } else {
                splashView.bringChildToFront(splashView.closeView);
            }
        }
        splashView.c();

        // omsdk
        if (splashState.campaign != null && splashState.campaign.isOmSupported()) {
            MTGSplashWebview webView = splashView.getSplashWebview();
            if (webView != null) {
                try {
                    AdSession adSession = webView.getAdSession();
                    if (adSession == null) {
                        Context context = SdkContext.getInstance().context;
                        String custom_ref_data = splashState.campaign.requestId;
                        try {
                            // The OMID SDK is activated with the application context the first
                            // time a session is needed.
                            if (!Omid.isActive()) {
                                Omid.activateWithOmidApiVersion(Omid.getVersion(), context
                                        .getApplicationContext());
                            }
                            String omid_partner_name = "Mintegral";
                            String omid_js_version = "MAL_15.3.11";
                            Partner partner = Partner.createPartner(omid_partner_name,
                                    omid_js_version);
                            AdSessionContext adSessionContext = AdSessionContext
                                    .createHtmlAdSessionContext(partner, webView, custom_ref_data);

                            AdSessionConfiguration adSessionConfiguration = AdSessionConfiguration
                                    .createAdSessionConfiguration(Owner.NATIVE, null, false);

                            adSession = AdSession.createAdSession(adSessionConfiguration,
                                    adSessionContext);
                        } catch (IllegalArgumentException e) {
                            Logger.log("OMSDK", e.getMessage());
                            adSession = null;
                        }
                        webView.setAdSession(adSession);
                    }
                    adSession.registerAdView(webView);
                    adSession.start();
                    Logger.log("OMSDK", "adSession.start()");
                } catch (Throwable e) {
                    Logger.log("OMSDK", e.getMessage());
                    if (splashState.campaign != null) {
                        String adId = splashState.campaign.getAdId();
                        String requestId = splashState.campaign.requestId;
                        String commonParam = splashState.unitId;
                        new ClickReporter(webView.getContext()).report(adId,
                                requestId,
                                commonParam,
                                "fetch OM failed, exception" + e.getMessage());
                    }
                }
            }
        }

        // impression
        Campaign campaign = splashState.campaign;
        // impressionReported lives on the campaign object, so this block runs once per campaign
        // instance even across repeated shows.
        if (!campaign.impressionReported) {
            boolean impressionEnabled;
            // Impression, report and tracking URLs are sent only when hideClose is false; with
            // hideClose true the campaign is not marked as reported, so a later show checks again,
            // while the campaign report below runs in both cases.
            if (!campaign.hideClose) {
                Context context = SdkContext.getInstance().context;
                String commonParam = splashState.unitId;
                if (!TextUtils.isEmpty(campaign.impressionUrl)) {
                    // Resource preloading runs on its own thread alongside the impression send,
                    // and both happen only when an impression URL is present.
                    Thread preloadThread = new Thread(new SplashState.ResourcePreloader
                            (splashState, context, campaign));
                    preloadThread.start();
                    TrackingSender.send(context, campaign, commonParam,
                            campaign.impressionUrl, false, true);
                }

                // Tracker URLs are sent only when a unit id is present.
                if (!TextUtils.isEmpty(commonParam)) {
                    CampaignTrackers trackers = campaign.trackers;
                    if (trackers != null) {
                        String[] urls = trackers.urls;
                        if (urls != null) {
                            TrackingSender.sendAll(context, campaign,
                                    commonParam, urls, false, false);
                        }
                    }
                }
                // The flag is set after the sends are started, and the display is then recorded
                // for this unit under the type "splash".
                campaign.impressionReported = true;
                //show success
                DisplayInfoBuilder.record(splashState.unitId,
                        campaign,
                        "splash");
                impressionEnabled = true;
            } else {
                impressionEnabled = false;
            }

            // if show success report impression urls
            if (impressionEnabled) {
                Context context = SdkContext.getInstance().context;
                String commonParam = splashState.unitId;
                // Each send group has its own try block, so a failure on the report URL does not
                // stop the tracking URLs from being sent.
                try {
                    if (!TextUtils.isEmpty(campaign.reportUrl)) {
                        TrackingSender.send(context,
                                campaign,
                                commonParam,
                                campaign.reportUrl,
                                false,
                                true);
                    }
                } catch (Throwable e) {
                    Logger.debug(splashState.logTag, e.getMessage());
                }

                Context trackingContext = SdkContext.getInstance().context;
                String trackingParam = splashState.unitId;
                try {
                    List<String> trackingUrlList = campaign.trackingUrls;
                    if (trackingUrlList != null && trackingUrlList.size() > 0) {
                        for (String eachUrl : trackingUrlList) {
                            TrackingSender.send(trackingContext,
                                    campaign,
                                    trackingParam,
                                    eachUrl,
                                    false,
                                    true);
                        }
                    }
                } catch (Throwable e) {
                    Logger.debug(splashState.logTag, e.getMessage());
                }
            }

            Context context = SdkContext.getInstance().context;
            Campaign reportCampaign = splashState.campaign;
            String commonParam = splashState.unitId;
            if (reportCampaign != null) {
                try {
                    // Inside this branch reportEnabled is true, so valid is always sent as 1; any
                    // exception is only printed and does not stop the success report.
                    if (reportCampaign.reportEnabled) {
                        CampaignReport campaignReport = new CampaignReport();
                        campaignReport.campaignId = reportCampaign.getCampaignId();
                        campaignReport.requestId = reportCampaign.requestId;
                        campaignReport.valid = reportCampaign.reportEnabled ? 1 : 0;
                        ReportSender.send(campaignReport,
                                context.getApplicationContext(),
                                commonParam);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        //callback
        if (splashState.showInfo != null) {
            // For example, fetchDelay 1200, allowSkip true and countdown 5 give
            // "load_to=1200&allow_skip=1&countdown=5&", including the trailing ampersand.
            String extra = null;
            String commonParam = splashState.unitId;
            StringBuffer buffer = new StringBuffer();

            buffer.append("load_to=").append(splashState.showInfo.controller.fetchDelay);

            buffer.append("&");

            buffer.append("allow_skip=").append(splashState.showInfo.controller.allowSkip ? 1 : 0);

            buffer.append("&");

            buffer.append("countdown=").append(splashState.showInfo.controller.countdown);

            buffer.append("&");

            extra = buffer.toString();

            EventReporter.reportShowSuccess(
                    SdkContext.getInstance().context,
                    splashState.showInfo.campaign,
                    commonParam,
                    extra);

            // The listener is called only after the success event has been reported.
            if (splashState.showInfo.listener != null) {
                splashState.showInfo.listener.onShowSuccessed();
            }
        }

        // The delete below is keyed by the state's unit id.
        String unitId = splashState.unitId;

        // The cache is created lazily from the SDK database helper and shared through the
        // SplashCache static field.
        if (SplashCache.campaignCache == null) {
            SplashCache.campaignCache = CampaignCache.getInstance(DatabaseOpenHelper
                    .getInstance(SdkContext.getInstance().context));
        }

        CampaignCache campaignDao = SplashCache.campaignCache;
        // Deletion is synchronized on the shared cache object, so it never overlaps other code
        // that locks the same instance.
        synchronized (campaignDao) {
            try {
                // Only rows for this unit with level 0 and adSource 1 are removed; errors are
                // logged and do not stop the handler messages below.
                String sql = "unitid = ? AND level = 0 AND adSource = 1";

                if (campaignDao.getDatabase() != null) {
                    campaignDao.getDatabase().delete("campaign",
                            sql, new String[]{unitId});
                }
            } catch (Exception e) {
                Logger.debug("CampaignDao", e.getLocalizedMessage());
            }
        }

        // Pending message 1 is cleared first, so a repeated show restarts the countdown rather
        // than running two in parallel; both messages are then sent after 1000 ms.
        int COUNTDOWN = 1;
        int CLOSEVIEW = 2;
        splashState.handler.removeMessages(COUNTDOWN);
        splashState.handler.sendEmptyMessageDelayed(COUNTDOWN, 1000L);
        splashState.handler.sendEmptyMessageDelayed(CLOSEVIEW, 1000L);
    }
}
