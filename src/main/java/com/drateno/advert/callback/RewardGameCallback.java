package com.drateno.advert.callback;

public interface RewardGameCallback {
    void onRewardGameShowFailed(String message);

    /**
     * The server granted the game's reward; rewardJson is its answer.
     */
    void onRewardGameRewarded(String rewardJson);
}
