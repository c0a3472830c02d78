package app.ads.sdk.core.entity;

/**
 * A campaign's third-party impression trackers.
 */
public class CampaignTrackers {

    public String[] urls;
}
