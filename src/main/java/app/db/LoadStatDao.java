package app.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import ads.sdk.base.core.db.DatabaseOpenHelper;

/**
 * The load_stat table of the SDK database.
 */
public class LoadStatDao {

    public final Context context;

    public LoadStatDao(Context context) {
        this.context = context;
    }

    /** The writable database, or null when it cannot be opened. */
    public SQLiteDatabase getDatabase() {
        try {
            return DatabaseOpenHelper.getInstance(context).getWritableDatabase();
        } catch (Exception e) {
            return null;
        }
    }
}
