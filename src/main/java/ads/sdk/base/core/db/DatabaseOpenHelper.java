/*
 * Creates the SDK's database file at version 1 with three tables: a key/value store with a time,
 * load statistics per unit and source, and campaigns stored as JSON per unit.
 */
package ads.sdk.base.core.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The SDK's own database and its tables.
 */
public class DatabaseOpenHelper extends SQLiteOpenHelper {

    private static DatabaseOpenHelper instance;

    /**
     * One helper per process, built on the application context so that no activity is kept alive;
     * synchronized so two threads cannot create two helpers.
     */
    public static synchronized DatabaseOpenHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DatabaseOpenHelper(context.getApplicationContext());
        }
        return instance;
    }

    private DatabaseOpenHelper(Context context) {
        super(context, "ad_sdk.db", null, 1);
    }

    /**
     * Runs only when the database file does not exist yet.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE c_replace_temp (d_key TEXT, d_value TEXT, time INTEGER)");
        db.execSQL("CREATE TABLE load_stat (time TEXT, ad_source_id INTEGER, adNum INTEGER, unitId TEXT,"
                + " fb INTEGER, hb INTEGER, timeout INTEGER, network_type INTEGER)");
        db.execSQL("CREATE TABLE campaign (id TEXT, unitid TEXT, level INTEGER, adSource INTEGER, ts INTEGER, json TEXT)");
    }

    /**
     * Empty, so an existing database keeps its tables as they are when the version changes.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
