/*
 * Holds one shared set of download dependencies in public mutable fields.
 */
package download;

import android.content.Context;

import ads.sdk.base.core.download.log.DbLogger;
import ads.sdk.base.core.download.store.DbListener;

import okhttp3.OkHttpClient;

/**
 * What DownloadManager.init sets up for the download threads.
 */
public final class AppContextHolder {

    /**
     * Created eagerly; every field stays null until DownloadManager.init fills it.
     */
    private static final AppContextHolder instance = new AppContextHolder();

    public Context context;
    public DbLogger logger;
    public DbListener store;
    public OkHttpClient httpClient;

    public static AppContextHolder getInstance() {
        return instance;
    }
}
