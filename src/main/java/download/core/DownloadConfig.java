package download.core;

import android.os.Handler;

import ads.sdk.base.core.download.log.DbLogger;
import ads.sdk.base.core.download.store.DbListener;

/**
 * All values are copied from the builder when the config is built. Later edits to the builder do
 * not reach an existing config.
 */
public class DownloadConfig {

    /**
     * Downloads Store Interface
     */
    public DbListener store;

    /**
     * Logger interface.
     */
    public DbLogger logger;

    /**
     * The handler used for the downloads.
     */
    public Handler handler;

    /**
     * Timeout for writing download data in milliseconds.
     */
    public long writeTimeout;

    /**
     * Timeout for reading download data in milliseconds.
     */
    public long readTimeout;

    /**
     * Timeout for connecting to download resources in milliseconds.
     */
    public long connectTimeout;

    /**
     * Maximum number of concurrent downloads.
     */
    public int maxConcurrent;

    /**
     * Maximum number of concurrent downloads from one host.
     */
    public int maxRequestsPerHost;

    /**
     * Interval between pings of an open connection in milliseconds.
     */
    public long pingInterval;

    public DownloadConfig(DownloadConfigBuilder builder) {
        this.store = builder.store;
        this.logger = builder.logger;
        this.handler = builder.handler;
        this.connectTimeout = builder.connectTimeout;
        this.readTimeout = builder.readTimeout;
        this.writeTimeout = builder.writeTimeout;
        this.maxConcurrent = builder.maxConcurrent;
        this.maxRequestsPerHost = builder.maxRequestsPerHost;
        this.pingInterval = builder.pingInterval;
    }

    /**
     * The defaults are: 20 × 1000 = 20,000 ms for each timeout, 64 concurrent downloads, 10
     * per host and a 10 ms ping interval. store and handler start as null, which makes
     * DownloadManager.init fall back to DefaultDownloadStore.
     */
    public static final class DownloadConfigBuilder {

        /**
         * Downloads Store Interface
         */
        public DbListener store;

        /**
         * Logger interface.
         */
        public DbLogger logger = new DbLogger() {
            // A no-op logger, so logger is non-null unless it is set to null.
            @Override
            public void log(String tag, String message) {
                // do nothing
            }
        };

        /**
         * The handler used for the downloads.
         */
        public Handler handler;

        /**
         * Timeout for reading download data in milliseconds.
         */
        public long readTimeout = 20 * 1000L;

        /**
         * Timeout for writing download data in milliseconds.
         */
        public long writeTimeout = 20 * 1000L;

        /**
         * Timeout for connecting to download resources in milliseconds.
         */
        public long connectTimeout = 20 * 1000L;

        /**
         * Maximum number of concurrent downloads.
         */
        public int maxConcurrent = 64;

        /**
         * Maximum number of concurrent downloads from one host.
         */
        public int maxRequestsPerHost = 10;

        /**
         * Interval between pings of an open connection in milliseconds.
         */
        public long pingInterval = 10L;

    }
}
