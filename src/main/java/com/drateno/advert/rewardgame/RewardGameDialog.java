package com.drateno.advert.rewardgame;

import android.app.Activity;
import android.app.Dialog;

import com.drateno.advert.core.R;

/**
 * The full-screen dialog that holds the reward game's page, in the SDK's RewardGameDialog style.
 */
public class RewardGameDialog extends Dialog {

    public RewardGameDialog(Activity activity) {
        super(activity, R.style.RewardGameDialog);
    }
}
