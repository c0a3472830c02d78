/*
 * Checks ReplaceTempDao, which keeps JSON values by key in the c_replace_temp table and in a
 * memory cache. The helpers count and insert rows with raw SQL on the DAO's own database. This
 * lets the test compare what the DAO stores with what it reads back, including rows it never wrote
 * itself.
 */
package cache.replacetemp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.ads.sdk.core.context.SdkContext;

import java.lang.reflect.Constructor;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReplaceTempDaoTest {

    private static int rows(SQLiteDatabase db, String key) {
        try (Cursor cursor = db.rawQuery("SELECT d_value FROM c_replace_temp WHERE d_key = ?", new String[]{key})) {
            return cursor.getCount();
        }
    }

    private static void insert(SQLiteDatabase db, String key, String value, long time) {
        db.execSQL("INSERT INTO c_replace_temp (d_key, d_value, time) VALUES (?, ?, ?)", new Object[]{key, value, time});
    }

    @Test
    public void rowsAreStoredUpdatedReadBackAndExpired() throws Exception {
        SdkContext.getInstance().context = RuntimeEnvironment.getApplication();
        ReplaceTempDao dao = ReplaceTempDao.Holder.instance;
        SQLiteDatabase db = dao.dbHelper.getWritableDatabase();

        // Writing k1 twice with persistence on leaves one row holding the newer value 3. mem,
        // written with false, gets no row, yet get still returns it from memory.
        dao.putAll(new JSONObject("{\"k1\":{\"v\":1},\"k2\":{\"v\":2}}"), true);
        dao.putAll(new JSONObject("{\"k1\":{\"v\":3}}"), true);
        dao.putAll(new JSONObject("{\"mem\":{\"v\":5}}"), false);
        assertEquals(1, rows(db, "k1"));
        assertEquals(1, rows(db, "k2"));
        assertEquals(0, rows(db, "mem"));
        assertEquals(3, dao.get("k1").getInt("v"));
        assertEquals(5, dao.get("mem").getInt("v"));

        long now = System.currentTimeMillis();
        // A row inserted directly through SQL, bypassing the DAO, is still found by get.
        insert(db, "k3", "{\"v\":4}", now);
        assertEquals(4, dao.get("k3").getInt("v"));
        assertNull(dao.get("missing"));

        // This row is dated 8 days back (8 × 86400000 ms). Building a fresh instance through the
        // non-public constructor deletes it and loads the remaining k3 row into memoryCache.
        insert(db, "old", "{\"v\":6}", now - 8 * 86400000L);
        Constructor<ReplaceTempDao> create = ReplaceTempDao.class.getDeclaredConstructor();
        create.setAccessible(true);
        ReplaceTempDao reopened = create.newInstance();
        assertEquals(0, rows(db, "old"));
        assertNotNull(reopened.memoryCache.get("k3"));
    }
}
