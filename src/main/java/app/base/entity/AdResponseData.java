package app.base.entity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The "data" of an ad server response: its campaigns, the session to send back and a message.
 */
public class AdResponseData {

    public ArrayList<Campaign> campaigns = new ArrayList<>();
    public String message;
    public String sessionToken;

    /** Null for null data. The second argument names the unit or ad format that was asked for. */
    public static AdResponseData parse(JSONObject data, String unitId) {
        if (data == null) {
            return null;
        }
        AdResponseData response = new AdResponseData();
        response.message = data.optString("message");
        response.sessionToken = data.optString("sessionId", null);
        JSONArray ads = data.optJSONArray("ads");
        for (int i = 0; ads != null && i < ads.length(); i++) {
            response.campaigns.add(Campaign.parse(ads.optJSONObject(i)));
        }
        return response;
    }
}
