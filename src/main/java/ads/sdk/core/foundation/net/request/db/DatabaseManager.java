package ads.sdk.core.foundation.net.request.db;

import ads.sdk.base.core.db.DatabaseOpenHelper;
import app.ads.sdk.core.context.SdkContext;

/**
 * Opens the SDK database before the SDK's parts use it.
 */
public final class DatabaseManager {

    public static final class Holder {
        public static final DatabaseManager instance = new DatabaseManager();
    }

    public void prepare() {
        DatabaseOpenHelper.getInstance(SdkContext.getInstance().context).getWritableDatabase();
    }
}
