package download;

import ads.sdk.base.core.download.store.DbListener;

/**
 * The download store used when the config names none.
 */
public class DefaultDownloadStore implements DbListener {

    public final AppContextHolder holder;

    public DefaultDownloadStore(AppContextHolder holder) {
        this.holder = holder;
    }
}
