package app.ads.sdk.core.base.report;

import android.content.Context;
import android.net.Uri;

import ads.sdk.core.foundation.net.schedule.MessageScheduler;

/**
 * Queues click report lines for the report server.
 */
public class ClickReporter {

    public final Context context;

    public ClickReporter(Context context) {
        this.context = context;
    }

    /** A failure about an ad, such as an OM session that could not start. */
    public void report(String adId, String requestId, String unitId, String msg) {
        MessageScheduler.getInstance().enqueue("key=ad_error&cid=" + Uri.encode(adId) + "&rid=" + Uri.encode(requestId)
                + "&unit_id=" + Uri.encode(unitId) + "&msg=" + Uri.encode(msg));
    }

    public void report(int what, int code, String rid, String cid) {
        MessageScheduler.getInstance().enqueue("key=click&what=" + what + "&code=" + code
                + "&rid=" + Uri.encode(rid) + "&cid=" + Uri.encode(cid));
    }
}
