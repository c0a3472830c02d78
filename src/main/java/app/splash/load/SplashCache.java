package app.splash.load;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.mintegral.msdk.splash.view.MTGSplashView;

import ads.sdk.base.core.db.DatabaseOpenHelper;
import app.ads.sdk.core.context.SdkContext;
import app.base.db.CampaignCache;
import app.base.entity.Campaign;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Whether a splash view has a campaign ready to show, and the campaigns cached per unit.
 */
public final class SplashCache {

    public static CampaignCache campaignCache;

    /** True when the view's page is ready and, for a campaign with a video, its video too. */
    public static boolean isCached(MTGSplashView view, Campaign campaign) {
        return view != null && campaign != null && view.isLoaded
                && (TextUtils.isEmpty(campaign.videoUrl) || view.isReady);
    }

    /** The unit's newest cached campaign, with the time it was saved, or null. */
    public static Campaign getCampaign(MTGSplashView view, String placementId, String unitId, String requestId,
                                       boolean bidding, int priority, boolean fallback, boolean preload) {
        if (campaignCache == null) {
            campaignCache = CampaignCache.getInstance(DatabaseOpenHelper.getInstance(SdkContext.getInstance().context));
        }
        synchronized (campaignCache) {
            SQLiteDatabase db = campaignCache.getDatabase();
            if (db == null) {
                return null;
            }
            try (Cursor cursor = db.query("campaign", new String[]{"json", "ts"}, "unitid = ?",
                    new String[]{unitId}, null, null, "ts DESC", "1")) {
                if (!cursor.moveToFirst()) {
                    return null;
                }
                Campaign campaign = Campaign.parse(new JSONObject(cursor.getString(0)));
                campaign.unitId = unitId;
                campaign.timestamp = cursor.getLong(1);
                return campaign;
            } catch (JSONException e) {
                return null;
            }
        }
    }
}
