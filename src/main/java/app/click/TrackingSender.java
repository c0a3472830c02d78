package app.click;

import android.content.Context;
import android.text.TextUtils;

import app.base.entity.Campaign;
import app.net.request.SdkInitHelper;
import app.net.request.StatsListener;
import app.net.request.StringRequest;

/**
 * Fires impression and tracking URLs with a GET through the SDK's request queue.
 */
public final class TrackingSender {

    /**
     * An empty url is skipped. With fillMacros the click macros are filled with the campaign's
     * request and campaign ids; the first flag is not used here.
     */
    public static void send(Context context, Campaign campaign, String commonParam, String url,
                            boolean flag, boolean fillMacros) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (fillMacros && campaign != null) {
            url = CommonClickUtil.replaceMacros(url, campaign.requestId, campaign.id);
        }
        SdkInitHelper.init(context);
        SdkInitHelper.requestQueue.add(new StringRequest(0, url, null, new StatsListener<String>()));
    }

    public static void sendAll(Context context, Campaign campaign, String commonParam, String[] urls,
                               boolean flag, boolean fillMacros) {
        for (String url : urls) {
            send(context, campaign, commonParam, url, flag, fillMacros);
        }
    }
}
