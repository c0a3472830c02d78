/*
 * Fields of one splash load report; build joins them into a query-style line for sending.
 */
package app.splash.common;

import android.net.Uri;

/**
 * One splash load report, sent as a key=value line.
 */
public class ReportData {

    public String campaignId;
    public String unitId;
    public int sourceType;
    public String message;
    public int status;
    public String trackingId;
    public String eventId;

    public String build() {
        // eventId goes in unencoded while the string fields are URI-encoded; source and status are
        // written as plain numbers.
        return "key=" + eventId + "&cid=" + Uri.encode(campaignId) + "&unit_id=" + Uri.encode(unitId)
                + "&source=" + sourceType + "&status=" + status + "&tid=" + Uri.encode(trackingId)
                + "&msg=" + Uri.encode(message);
    }
}
