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

    public void report(int what, int code, String rid, String cid) {
        MessageScheduler.getInstance().enqueue("key=click&what=" + what + "&code=" + code
                + "&rid=" + Uri.encode(rid) + "&cid=" + Uri.encode(cid));
    }
}
