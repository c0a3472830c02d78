package app.splash.common.exclude;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import ads.sdk.base.core.db.DatabaseOpenHelper;
import app.base.db.CampaignCache;

import org.json.JSONArray;

/**
 * The ids of the campaigns the campaign cache holds for a unit, which the ad server need not send
 * again.
 */
public final class ExcludeIdsBuilder {

    public static String build(Context context, String unitId) {
        JSONArray ids = new JSONArray();
        SQLiteDatabase db = CampaignCache.getInstance(DatabaseOpenHelper.getInstance(context)).getDatabase();
        if (db != null) {
            try (Cursor cursor = db.query("campaign", new String[]{"id"}, "unitid = ?",
                    new String[]{unitId}, null, null, null)) {
                while (cursor.moveToNext()) {
                    ids.put(cursor.getString(0));
                }
            }
        }
        return ids.toString();
    }
}
