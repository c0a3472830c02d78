/*
 * Keeps JSON objects under string keys in an LruMemoryCache backed by the c_replace_temp table.
 * The singleton constructor shares one CacheDbHelper, purges old rows, then reads every remaining
 * row and hands it to putAll without writing back. get checks memory first, falls back to the
 * table and caches what it finds there. putAll always fills memory and, when asked, writes each
 * entry into the table with the current time, which the constructor's purge later measures age
 * against.
 */
package cache.replacetemp;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import ads.sdk.base.core.cache.memory.LruMemoryCache;
import app.ads.sdk.core.context.SdkContext;
import ads.sdk.base.core.db.CacheDbHelper;
import ads.sdk.base.core.db.DaoLock;
import ads.sdk.base.core.db.DatabaseOpenHelper;
import ads.sdk.core.foundation.log.Logger;

import java.util.Iterator;

import org.json.JSONObject;

public final class ReplaceTempDao {

    /**
     * Initialization-on-demand holder: the instance, and with it the purge and table load in the
     * constructor, is created when Holder is first touched.
     */
    public static final class Holder {
        public static ReplaceTempDao instance = new ReplaceTempDao();
    }

    public CacheDbHelper dbHelper;
    public LruMemoryCache memoryCache;

    private ReplaceTempDao() {
        memoryCache = new LruMemoryCache(1000);
        DatabaseOpenHelper openHelper = DatabaseOpenHelper.getInstance(SdkContext.getInstance().context);
        // Double-checked under DaoLock.class so that concurrent callers end up sharing a single
        // CacheDbHelper.instance.
        if (CacheDbHelper.instance == null) {
            synchronized (DaoLock.class) {
                if (CacheDbHelper.instance == null) {
                    CacheDbHelper.instance = new CacheDbHelper(openHelper);
                }
            }
        }
        dbHelper = CacheDbHelper.instance;

        // drop entries older than seven days
        long expireTime = System.currentTimeMillis() - 604800000;
        try {
            if (dbHelper.getWritableDatabase() != null) {
                dbHelper.getWritableDatabase().delete("c_replace_temp", "time<?", new String[]{String.valueOf(expireTime)});
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Stays null when the table has no rows, which makes putAll return at once without
        // touching memory.
        JSONObject values = null;
        Cursor cursor = dbHelper.getReadableDatabase().rawQuery("SELECT * FROM c_replace_temp", null);
        try {
            if (cursor != null && cursor.getCount() > 0) {
                values = new JSONObject();
                while (cursor.moveToNext()) {
                    String key = cursor.getString(cursor.getColumnIndex("d_key"));
                    String value = cursor.getString(cursor.getColumnIndex("d_value"));
                    // A d_value that does not parse as a JSON object ends the loop through the
                    // catch; the rows read before it are still loaded by putAll below.
                    values.put(key, new JSONObject(value));
                }
            }
        } catch (Throwable e) {
            Logger.d("ReplaceTempDao", e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // putDb is false: the rows just read are copied into memory only, so their stored time is
        // not refreshed and they still age toward the purge.
        putAll(values, false);
    }

    /**
     * Looks in memory first, then the database. A null or empty key skips the database and returns
     * null on a memory miss. If several rows match, the last one is returned. If parsing fails,
     * the empty object created before the loop, or the last parsed row, is returned.
     */
    public final JSONObject get(String key) {

        JSONObject memoryValue = memoryCache.get(key);
        if (memoryValue != null) {
            return memoryValue;
        }

        JSONObject dbValue = null;
        if (!TextUtils.isEmpty(key)) {
            Cursor cursor = dbHelper.getReadableDatabase().rawQuery("SELECT * FROM c_replace_temp WHERE d_key = ?", new String[]{key});
            try {
                if (cursor != null && cursor.getCount() > 0) {
                    dbValue = new JSONObject();
                    while (cursor.moveToNext()) {
                        String value = cursor.getString(cursor.getColumnIndex("d_value"));
                        dbValue = new JSONObject(value);
                    }
                }
            } catch (Throwable e) {
                Logger.d("ReplaceTempDao", e.getMessage());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        if (dbValue != null) {
            memoryCache.put(key, dbValue);
        }
        return dbValue;
    }

    public final void putAll(JSONObject values, boolean putDb) {
        if (values == null) return;

        Iterator<String> iterator = values.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            // optJSONObject gives null for a value that is not a JSON object; when putDb is true,
            // value.toString() then throws and the catch skips the database write for that key.
            JSONObject value = values.optJSONObject(key);
            memoryCache.put(key, value);
            if (putDb) {
                try {
                    if (dbHelper.getWritableDatabase() == null) {
                        continue;
                    }
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("d_key", key);
                    contentValues.put("d_value", value.toString());
                    // The constructor's purge compares this column, so every insert or update
                    // restarts the row's lifetime.
                    contentValues.put("time", System.currentTimeMillis());
                    // Upsert: look the key up first, insert when no row exists, otherwise update
                    // every row carrying that key.
                    Cursor cursor = dbHelper.getReadableDatabase().rawQuery("SELECT d_value FROM c_replace_temp WHERE d_key=?", new String[]{key});
                    boolean exists;
                    if (cursor != null && cursor.getCount() > 0) {
                        cursor.close();
                        exists = true;
                    } else {
                        if (cursor != null) {
                            cursor.close();
                        }
                        exists = false;
                    }
                    if (!exists) {
                        dbHelper.getWritableDatabase().insert("c_replace_temp", null, contentValues);
                        continue;
                    }
                    dbHelper.getWritableDatabase().update("c_replace_temp", contentValues, "d_key = ?", new String[]{key});
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
