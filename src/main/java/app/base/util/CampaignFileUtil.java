package app.base.util;

import android.content.Context;

import app.base.core.file.HtmlTemplateLoader;
import app.base.core.file.TemplateType;
import app.base.db.CacheCleaner;
import app.base.entity.Campaign;

import java.io.File;

/**
 * Removes creative files that have outlived the campaign cache.
 */
public final class CampaignFileUtil {

    /** Deletes the written html files older than the cache keeps campaigns. */
    public static void clearCampaign(Context context, Campaign campaign) {
        File[] files = new File(HtmlTemplateLoader.load(TemplateType.MINTEGRAL_700_HTML)).listFiles();
        long oldest = System.currentTimeMillis() - CacheCleaner.EXPIRE_MS;
        for (int i = 0; files != null && i < files.length; i++) {
            if (files[i].lastModified() < oldest) {
                files[i].delete();
            }
        }
    }
}
