package app.base.entity;

import app.ads.sdk.core.entity.CampaignTrackers;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One ad campaign.
 */
public class Campaign {

    public String id;
    public String requestId;
    /** 1: click requests send the SDK's user agent. */
    public int userAgentClickMode;
    /** 1: open requests send the SDK's user agent. */
    public int userAgentOpenMode;

    /** The campaign's JSON as the ad server sent it; the campaign cache stores it. */
    public String json;
    public String unitId;
    /** 99 marks a campaign that is not to be shown. */
    public int adType;
    /** 1: the campaign came from the ad server. */
    public int adSource = 1;
    public String resourceUrl;
    /** The creative's markup, or the path of the file it was written to. */
    public String html;
    public String videoUrl;
    public String imageUrl;
    public boolean templateMode;
    public boolean directLoad;
    public String trackingId;
    public String errorMsg;
    public boolean hideClose;
    public boolean omSupported;
    public boolean impressionReported;
    public String impressionUrl;
    public String reportUrl;
    public CampaignTrackers trackers;
    public List<String> trackingUrls;
    public boolean reportEnabled;
    /** When the campaign was saved to the campaign cache. */
    public long timestamp;

    public String getCampaignId() {
        return id;
    }

    public String getAdId() {
        return id;
    }

    public int getCampaignKey() {
        return adSource;
    }

    public boolean isOmSupported() {
        return omSupported;
    }

    /** One campaign from the ad server's JSON. */
    public static Campaign parse(JSONObject json) {
        Campaign campaign = new Campaign();
        campaign.json = json.toString();
        campaign.id = json.optString("id");
        campaign.requestId = json.optString("requestId");
        campaign.adType = json.optInt("adType");
        campaign.resourceUrl = json.optString("resourceUrl");
        campaign.html = json.optString("html");
        campaign.videoUrl = json.optString("videoUrl");
        campaign.imageUrl = json.optString("imageUrl");
        campaign.trackingId = json.optString("trackingId");
        campaign.hideClose = json.optBoolean("hideClose");
        campaign.omSupported = json.optBoolean("omSupported");
        campaign.impressionUrl = json.optString("impressionUrl");
        campaign.reportUrl = json.optString("reportUrl");
        campaign.reportEnabled = json.optBoolean("reportEnabled");
        campaign.userAgentClickMode = json.optInt("userAgentClickMode");
        campaign.userAgentOpenMode = json.optInt("userAgentOpenMode");
        campaign.trackingUrls = strings(json.optJSONArray("trackingUrls"));
        campaign.trackers = new CampaignTrackers();
        campaign.trackers.urls = strings(json.optJSONArray("trackers")).toArray(new String[0]);
        return campaign;
    }

    private static List<String> strings(JSONArray array) {
        List<String> out = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            out.add(array.optString(i));
        }
        return out;
    }
}
