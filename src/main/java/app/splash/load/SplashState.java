package app.splash.load;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mintegral.msdk.splash.view.MTGSplashView;

import ad.sdk.core.splash.controller.SplashLoadCallback;
import app.ads.sdk.setting.CampaignStore;
import app.base.entity.Campaign;
import app.click.ClickCallback;
import app.click.CommonClickUtil;
import app.click.RedirectLoader;
import app.video.download.ResourceManager;
import app.web.listener.WebViewEventListener;
import download.core.ResourceType;
import splash.SplashShowInfo;

/**
 * The state of one splash on screen: its countdown, close button, clicks and dismissal.
 * Handler message 1 ticks the countdown each second; message 2 shows the close button.
 */
public class SplashState {

    /** What the page loads to ask the native side to close the splash (JsScriptProvider). */
    public static final String CLOSE_SIGNAL = "windvane://close";

    public final Context context;
    public String appKey;
    /** The unit id. */
    public String unitId;
    public String logTag = "SplashState";

    public int countdown;
    public boolean allowSkip;
    public Campaign campaign;
    public SplashShowInfo showInfo;
    public MTGSplashView splashView;
    public View closeView;
    public View altCloseView;
    public SplashLoadCallback loadCallback;
    public CampaignStore campaignStore;

    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                countdown--;
                if (showInfo != null && showInfo.listener != null) {
                    showInfo.listener.onAdTick(countdown * 1000L);
                }
                if (countdown > 0) {
                    updateCloseView();
                    sendEmptyMessageDelayed(1, 1000L);
                } else {
                    dismiss(2);
                }
            } else if (msg.what == 2 && closeView != null && closeView.getVisibility() == View.INVISIBLE) {
                closeView.setVisibility(View.VISIBLE);
            }
        }
    };

    /** The close button skips the splash when skipping is allowed. */
    public final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (allowSkip) {
                dismiss(1);
            }
        }
    };

    /** Hears the URLs the splash page loads: the close signal, or else an ad click. */
    public final WebViewEventListener webViewListener = new WebViewEventListener() {
        @Override
        public void onUrlLoading(boolean external, String url) {
            if (CLOSE_SIGNAL.equals(url)) {
                dismiss(1);
            } else {
                click(url);
            }
        }
    };

    public SplashState(Context context, String appKey, String unitId) {
        this.context = context;
        this.appKey = appKey;
        this.unitId = unitId;
    }

    /** A new close button showing the seconds left; it appears with message 2. */
    public void createCloseView() {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(0x99000000);
        view.setVisibility(View.INVISIBLE);
        closeView = view;
        updateCloseView();
    }

    public void updateCloseView() {
        if (closeView instanceof TextView) {
            ((TextView) closeView).setText(allowSkip ? "Skip " + countdown + "s" : countdown + "s");
        }
    }

    /** Follows the click URL through its redirects and opens where it lands. */
    public void click(String url) {
        if (showInfo != null && showInfo.listener != null) {
            showInfo.listener.onAdClicked();
        }
        new RedirectLoader(context).load(url, new ClickCallback() {
            @Override
            public void onClickSuccess(Object sender) {
            }

            @Override
            public void onClickSuccessWithUrl(Object sender, String finalUrl) {
                CommonClickUtil.openUrlInBrowser(context, finalUrl);
            }

            @Override
            public void onClickFailed(Object sender) {
            }
        }, false, null, null, campaign, false, false);
    }

    /** Stops the countdown, takes the splash off the screen and reports why: 1 skipped, 2 time up. */
    public void dismiss(int code) {
        handler.removeMessages(1);
        handler.removeMessages(2);
        if (splashView != null && splashView.getParent() instanceof ViewGroup) {
            ((ViewGroup) splashView.getParent()).removeView(splashView);
        }
        if (showInfo != null && showInfo.listener != null) {
            showInfo.listener.onDismiss(code);
        }
    }

    /** Fetches the campaign's files that are not downloaded yet. */
    public static class ResourcePreloader implements Runnable {

        public final SplashState state;
        public final Context context;
        public final Campaign campaign;

        public ResourcePreloader(SplashState state, Context context, Campaign campaign) {
            this.state = state;
            this.context = context;
            this.campaign = campaign;
        }

        @Override
        public void run() {
            ResourceManager.fetch(campaign.resourceUrl, ResourceType.DOWNLOAD_RESOURCE_TYPE_HTML, null);
            ResourceManager.fetch(campaign.imageUrl, ResourceType.DOWNLOAD_RESOURCE_TYPE_IMAGE, null);
            ResourceManager.fetch(campaign.videoUrl, ResourceType.DOWNLOAD_RESOURCE_TYPE_VIDEO, null);
        }
    }
}
