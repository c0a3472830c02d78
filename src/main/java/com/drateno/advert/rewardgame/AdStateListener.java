package com.drateno.advert.rewardgame;

import com.drateno.advert.callback.VideoCallback;

import org.json.JSONObject;

/**
 * Told when a rewarded video closes: whether the reward was earned, the impression data and the
 * callback the video was shown with.
 */
public interface AdStateListener {
    void onAdResult(boolean rewarded, JSONObject data, VideoCallback callback);
}
