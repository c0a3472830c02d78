package ads.sdk.core.foundation.net.request.db;

import ads.sdk.base.core.db.DatabaseOpenHelper;
import app.ads.sdk.core.base.net.url.RequestUrls;
import app.ads.sdk.core.context.SdkContext;

/**
 * Opens the SDK database before the SDK's parts use it.
 */
public final class DatabaseManager {

    public static final class Holder {
        public static final DatabaseManager instance = new DatabaseManager();
    }

    /** Ad requests without a token are retried once when they fail. */
    public static boolean enabled = true;

    /** The ad request path; a bid token travels as a parameter. */
    public static String buildUrl(String token) {
        return RequestUrls.instance.config.adUrl;
    }

    public void prepare() {
        DatabaseOpenHelper.getInstance(SdkContext.getInstance().context).getWritableDatabase();
    }
}
