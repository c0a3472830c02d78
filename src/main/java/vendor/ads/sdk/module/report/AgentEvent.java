package vendor.ads.sdk.module.report;

import android.content.Context;
import android.net.Uri;

import ads.sdk.core.foundation.net.schedule.MessageScheduler;

/**
 * Queues a line about an offer load for the report server.
 */
public final class AgentEvent {

    public static void track(Context context, String msg, String unitId, String placementId, String extra) {
        MessageScheduler.getInstance().enqueue("key=offer&msg=" + Uri.encode(msg) + "&unit_id=" + Uri.encode(unitId)
                + "&placement_id=" + Uri.encode(placementId) + "&extra=" + Uri.encode(extra));
    }
}
