/*
 * Builds report lines and posts them straight to the report URL through SdkInitHelper's request
 * queue, unlike EventReporter's queued lines. The CampaignReport overload and report both format a
 * line and pass it to the string overload. That overload runs SdkInitHelper.init and then adds a
 * method-1 StringRequest with a StatsListener.
 */
package app.ads.sdk.core.base.report;

import android.content.Context;
import android.net.Uri;

import app.SdkConfig;
import app.ads.sdk.core.context.SdkContext;
import app.ads.sdk.core.entity.CampaignReport;
import app.base.entity.Campaign;
import app.net.request.SdkInitHelper;
import app.net.request.StatsListener;
import app.net.request.StringRequest;

/**
 * Posts report lines to the report server at once.
 */
public final class ReportSender {

    public static void send(CampaignReport report, Context context, String unitId) {
        send("key=campaign_report&cid=" + Uri.encode(report.campaignId) + "&rid=" + Uri.encode(report.requestId)
                + "&valid=" + report.valid + "&unit_id=" + Uri.encode(unitId), context, unitId);
    }

    public static void send(String line, Context context, String unitId) {
        SdkInitHelper.init(context);
        SdkInitHelper.requestQueue.add(new StringRequest(1, SdkConfig.serverBaseUrl + "report", line,
                new StatsListener<String>()));
    }

    /** A report about a campaign's creative, under code. */
    public static void report(Campaign campaign, String msg, String unitId, String code) {
        // The context comes from SdkContext rather than from a parameter, so SdkContext's context
        // must be set first. The campaign must not be null because its id is read directly.
        send("key=" + code + "&cid=" + Uri.encode(campaign.id) + "&unit_id=" + Uri.encode(unitId)
                + "&msg=" + Uri.encode(msg), SdkContext.getInstance().context, unitId);
    }
}
