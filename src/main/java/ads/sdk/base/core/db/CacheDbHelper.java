/*
 * Wraps the database open helper so that a failure to open the database yields null instead of an
 * exception, and callers must check for null.
 */
package ads.sdk.base.core.db;

import android.database.sqlite.SQLiteDatabase;

/**
 * Shared access to the SDK database; null when it cannot be opened.
 */
public class CacheDbHelper {

    /**
     * Volatile, so a helper set by one thread is seen by the others.
     */
    public static volatile CacheDbHelper instance;

    public final DatabaseOpenHelper openHelper;

    public CacheDbHelper(DatabaseOpenHelper openHelper) {
        this.openHelper = openHelper;
    }

    public SQLiteDatabase getWritableDatabase() {
        try {
            return openHelper.getWritableDatabase();
        } catch (Exception e) {
            return null;
        }
    }

    public SQLiteDatabase getReadableDatabase() {
        try {
            return openHelper.getReadableDatabase();
        } catch (Exception e) {
            return null;
        }
    }
}
