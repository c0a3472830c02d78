package com.mintegral.msdk.splash.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import splash.webview.SplashSignalObject;

/**
 * Stand-in for the ad network SDK's splash view: a layout holding the splash web view and the
 * close button, with the flags that say whether its page and video are ready.
 */
public class MTGSplashView extends RelativeLayout {

    /** The close button. */
    public View closeView;
    /** The page is ready. */
    public boolean isLoaded;
    public boolean isReady;
    /** The container the developer shows the splash in. */
    public ViewGroup containerView;
    public Object g;
    /** The splash web view, added to this layout when shown. */
    public MTGSplashWebview splashWebView;
    private SplashSignalObject signalObject;

    public MTGSplashView(Context context) {
        super(context);
    }

    public void setSplashWebview(MTGSplashWebview webview) {
        splashWebView = webview;
    }

    public MTGSplashWebview getSplashWebview() {
        return splashWebView;
    }

    public SplashSignalObject getSplashSignalCommunicationImpl() {
        return signalObject;
    }

    /** Also hands the object to the web view, where the page's signals find it. */
    public void setSplashSignalCommunicationImpl(SplashSignalObject object) {
        signalObject = object;
        if (splashWebView != null) {
            splashWebView.setObject(object);
        }
    }

    public void setDevContainer(ViewGroup container) {
        containerView = container;
    }

    /** Takes off what an earlier show put in the view. */
    public void reset() {
        removeAllViews();
    }

    public void setCloseView(View view) {
        closeView = view;
    }

    public void setH5Ready(boolean ready) {
        isLoaded = ready;
    }

    public void setVideoReady(boolean ready) {
        isReady = ready;
    }

    /** Lays out the web view (nothing more is needed here). */
    public void b() {
    }

    /** Prepares the view for a campaign (nothing more is needed here). */
    public void c() {
    }
}
