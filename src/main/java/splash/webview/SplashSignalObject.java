/*
 * Bridge object for splash pages; the constructor takes a context, unit id and placement id but
 * stores no field.
 */
package splash.webview;

import android.content.Context;

import java.lang.ref.WeakReference;

import ads.sdk.core.web.bridge.WebObject;

public final class SplashSignalObject implements WebObject {
    public SplashSignalObject(Context context, String unitId, String placementId) {
        new WeakReference<>(context);
    }
}
