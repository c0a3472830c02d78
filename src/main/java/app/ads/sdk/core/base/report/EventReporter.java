/*
 * Builds form-encoded report lines for show failure, show success and load success, and hands them
 * to MessageScheduler's queue instead of posting them. Each public method supplies a fragment
 * ending in "&", and enqueue puts the event key before it and unit_id and cid after it.
 */
package app.ads.sdk.core.base.report;

import android.content.Context;
import android.net.Uri;

import ads.sdk.core.foundation.net.schedule.MessageScheduler;
import app.base.entity.Campaign;

import java.util.List;

/**
 * Queues the load and show events of campaigns for the report server.
 */
public final class EventReporter {

    public static void reportShowFailed(Context context, Campaign campaign, String unitId, String msg) {
        enqueue("show_failed", campaign, unitId, "msg=" + Uri.encode(msg) + "&");
    }

    /** extra is a ready "k=v&amp;" fragment. */
    public static void reportShowSuccess(Context context, Campaign campaign, String unitId, String extra) {
        enqueue("show_success", campaign, unitId, extra);
    }

    public static void reportLoadSuccess(Context context, List<Campaign> campaigns, String unitId, String trackingId) {
        for (Campaign campaign : campaigns) {
            // One line is queued per campaign, all with the same tracking id; an empty list queues
            // nothing.
            enqueue("load_success", campaign, unitId, "tid=" + Uri.encode(trackingId) + "&");
        }
    }

    private static void enqueue(String key, Campaign campaign, String unitId, String extra) {
        // Example: key show_failed, msg "a b", unit u1 and campaign c9 give
        // key=show_failed&msg=a%20b&unit_id=u1&cid=c9.
        MessageScheduler.getInstance().enqueue("key=" + key + "&" + extra + "unit_id=" + Uri.encode(unitId)
                + "&cid=" + Uri.encode(campaign == null ? null : campaign.id));
    }
}
