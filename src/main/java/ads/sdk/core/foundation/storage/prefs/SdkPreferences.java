/*
 * Writes string preferences to a private file and opens it on first use, once the SDK context
 * holds a context.
 */
package ads.sdk.core.foundation.storage.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import app.ads.sdk.core.context.SdkContext;

/**
 * The SDK's preferences file "mintegral", opened once a context is known.
 */
public final class SdkPreferences {

    private static final SdkPreferences instance = new SdkPreferences();

    public SharedPreferences sharedPreferences;

    public static SdkPreferences getInstance() {
        return instance;
    }

    public void putString(String key, String value) {
        try {
            Context context = SdkContext.getInstance().context;
            // Until a context is set, nothing is opened and the value is not stored.
            if (sharedPreferences == null && context != null) {
                sharedPreferences = context.getSharedPreferences("mintegral", 0);
            }
            if (sharedPreferences != null) {
                // apply updates the in-memory values at once and writes them to disk in the
                // background.
                sharedPreferences.edit().putString(key, value).apply();
            }
        } catch (Exception e) {
            // Any failure is printed and swallowed, so callers get no signal.
            e.printStackTrace();
        }
    }
}
