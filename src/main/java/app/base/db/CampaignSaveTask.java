/*
 * Inserts one campaign row for each loaded campaign under the given unit, with level 0 and the
 * current time as ts. It locks the shared CampaignCache, the same monitor CacheCleaner uses. It
 * does nothing when the database cannot be opened.
 */
package app.base.db;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import app.base.entity.Campaign;

import java.util.List;

/**
 * Saves loaded campaigns of a unit to the campaign cache, stamped with the time.
 */
public class CampaignSaveTask implements Runnable {

    public final CampaignCache cache;
    public final List<Campaign> campaigns;
    public final String unitId;

    public CampaignSaveTask(CampaignCache cache, List<Campaign> campaigns, String unitId) {
        this.cache = cache;
        this.campaigns = campaigns;
        this.unitId = unitId;
    }

    @Override
    public void run() {
        synchronized (cache) {
            SQLiteDatabase db = cache.getDatabase();
            if (db == null) {
                return;
            }
            for (Campaign campaign : campaigns) {
                ContentValues values = new ContentValues();
                values.put("id", campaign.id);
                values.put("unitid", unitId);
                values.put("level", 0);
                values.put("adSource", campaign.adSource);
                // The time is read per row, so rows of one batch can differ by a few milliseconds.
                // CacheCleaner's expiry compares against this value.
                values.put("ts", System.currentTimeMillis());
                values.put("json", campaign.json);
                // The row id that insert returns is not checked, so the loop goes on to the next
                // campaign either way.
                db.insert("campaign", null, values);
            }
        }
    }
}
