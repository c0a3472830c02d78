/*
 * Creates the shared RequestQueue on the first init call; because init is synchronized, later or
 * concurrent calls keep that one queue.
 */
package app.net.request;

import android.content.Context;

/**
 * Creates the SDK's one request queue.
 */
public final class SdkInitHelper {

    public static RequestQueue requestQueue;

    public static synchronized void init(Context context) {
        if (requestQueue == null) {
            requestQueue = new RequestQueue(context);
        }
    }
}
