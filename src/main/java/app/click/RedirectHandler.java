/*
 * Callers set url, optionally body, and listener before calling load. load builds the WebView on
 * the main thread and loads either body with url as its base, or url with an optional Referer. The
 * three exits are a non-web link, the first finished page and the 10 s timer, and all go through
 * finish. The done flag lets only the first of them reach the listener.
 */
package app.click;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.tools.CommonUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Second stage of a click: loads a landing page in an off-screen WebView and reports the first
 * store or deep link it navigates to. It calls its listener exactly once, at the latest after 10 s.
 */
public class RedirectHandler {

    public interface RedirectListener {
        void onSuccess();

        void onRedirect(int statusCode, String url, String pkg, String storeUrl);
    }

    public String body;
    public String url;
    public RedirectListener listener;
    /**
     * Read and set only inside finish, which every caller reaches on the main thread.
     */
    private boolean done;

    public void load(final String ua, final String referrer, final Context context) {
        final Handler main = new Handler(Looper.getMainLooper());
        main.post(new Runnable() {
            @Override
            public void run() {
                final WebView webView = new WebView(context);
                webView.getSettings().setJavaScriptEnabled(true);
                // An empty ua keeps the WebView's own user agent.
                if (!TextUtils.isEmpty(ua)) {
                    webView.getSettings().setUserAgentString(ua);
                }
                webView.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String next) {
                        // Plain http and https pages keep loading in the view. Deep links and any
                        // other scheme end the stage.
                        if (!CommonUtils.isDeepLink(next) && URLUtil.isNetworkUrl(next)) {
                            return false;
                        }
                        finish(webView, next);
                        return true;
                    }

                    @Override
                    public void onPageFinished(WebView view, String page) {
                        // Fires for whichever page finishes first, so a chain that stays on web
                        // pages ends there with onSuccess.
                        finish(webView, null);
                    }
                });
                // The timer stays scheduled after an earlier finish; the done flag makes its later
                // call do nothing.
                main.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish(webView, null);
                    }
                }, 10000L);
                // A non-empty body is loaded directly with url as its base, and no Referer is sent
                // on that path.
                if (!TextUtils.isEmpty(body)) {
                    webView.loadDataWithBaseURL(url, body, "text/html", "utf-8", null);
                } else {
                    Map<String, String> headers = new HashMap<>();
                    if (!TextUtils.isEmpty(referrer)) {
                        headers.put("Referer", referrer);
                    }
                    webView.loadUrl(url, headers);
                }
            }
        });
    }

    /** Runs on the main thread; a link ends the stage with onRedirect, null with onSuccess. */
    private void finish(WebView webView, String link) {
        if (done) {
            return;
        }
        done = true;
        webView.stopLoading();
        if (link == null) {
            listener.onSuccess();
        } else {
            Uri uri = Uri.parse(link);
            listener.onRedirect(200, link, uri.isHierarchical() ? uri.getQueryParameter("id") : null, link);
        }
    }
}
