package app.base.db;

import android.database.sqlite.SQLiteDatabase;

import ads.sdk.base.core.db.DatabaseOpenHelper;

/**
 * The campaign table of the SDK database: campaigns saved per unit, newest reused first.
 */
public class CampaignCache {

    private static CampaignCache instance;

    public final DatabaseOpenHelper helper;

    private CampaignCache(DatabaseOpenHelper helper) {
        this.helper = helper;
    }

    public static synchronized CampaignCache getInstance(DatabaseOpenHelper helper) {
        if (instance == null) {
            instance = new CampaignCache(helper);
        }
        return instance;
    }

    /** The writable database, or null when it cannot be opened. */
    public SQLiteDatabase getDatabase() {
        try {
            return helper.getWritableDatabase();
        } catch (Exception e) {
            return null;
        }
    }
}
