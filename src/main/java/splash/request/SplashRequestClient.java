/*
 * Adds nothing to HttpRequest but a constructor that passes the context to it.
 */
package splash.request;

import android.content.Context;

import app.ads.sdk.core.base.net.request.HttpRequest;

/**
 * Sends splash ad requests.
 */
public class SplashRequestClient extends HttpRequest {

    public SplashRequestClient(Context context) {
        super(context);
    }
}
