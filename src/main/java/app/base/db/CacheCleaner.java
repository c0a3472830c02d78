/*
 * Deletes campaign rows whose ts is more than a day old. It holds the CampaignCache monitor, so it
 * does not overlap CampaignSaveTask's inserts.
 */
package app.base.db;

import android.database.sqlite.SQLiteDatabase;

import ads.sdk.base.core.db.DatabaseOpenHelper;

/**
 * Drops cached campaigns older than a day.
 */
public class CacheCleaner {

    /**
     * One day in milliseconds; CampaignFileUtil uses the same window for creative files.
     */
    public static final long EXPIRE_MS = 86400000L;

    private static CacheCleaner instance;

    public final CampaignCache cache;

    private CacheCleaner(DatabaseOpenHelper helper) {
        cache = CampaignCache.getInstance(helper);
    }

    /**
     * The helper is only used on the first call; later calls return that first instance whatever
     * helper they pass.
     */
    public static synchronized CacheCleaner getInstance(DatabaseOpenHelper helper) {
        if (instance == null) {
            instance = new CacheCleaner(helper);
        }
        return instance;
    }

    public void clean() {
        synchronized (cache) {
            SQLiteDatabase db = cache.getDatabase();
            if (db != null) {
                // Example: at a current time of 100000000 ms the cutoff is 13600000, so rows
                // stamped below that are removed.
                db.delete("campaign", "ts < ?",
                        new String[]{String.valueOf(System.currentTimeMillis() - EXPIRE_MS)});
            }
        }
    }
}
