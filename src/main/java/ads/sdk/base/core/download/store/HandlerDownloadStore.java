package ads.sdk.base.core.download.store;

import android.os.Handler;

/**
 * A download store whose work runs on the given handler's thread.
 */
public class HandlerDownloadStore implements DbListener {

    public final Handler handler;
    public final DbListener store;

    public HandlerDownloadStore(Handler handler, DbListener store) {
        this.handler = handler;
        this.store = store;
    }
}
