package app.ads.sdk.core.entity;

/**
 * The report a campaign asks for when it is shown.
 */
public class CampaignReport {

    public String campaignId;
    public String requestId;
    public int valid;
}
