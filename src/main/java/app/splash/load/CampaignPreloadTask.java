/*
 * Runs on its own thread, started by handleResponse. It first calls CacheCleaner.clean on the
 * database helper, then CampaignFileUtil.clearCampaign for the campaign, and uses the loader's
 * context for both calls.
 */
package app.splash.load;

import ads.sdk.base.core.db.DatabaseOpenHelper;
import app.base.db.CacheCleaner;
import app.base.entity.Campaign;
import app.base.util.CampaignFileUtil;

public final class CampaignPreloadTask implements Runnable {

    public final Campaign campaign;
    public final SplashAdLoader loader;

    public CampaignPreloadTask(SplashAdLoader loader, Campaign campaign) {
        this.loader = loader;
        this.campaign = campaign;
    }

    @Override
    public final void run() {
        CacheCleaner.getInstance(DatabaseOpenHelper.getInstance(loader.context)).clean();
        CampaignFileUtil.clearCampaign(loader.context, campaign);
    }
}
