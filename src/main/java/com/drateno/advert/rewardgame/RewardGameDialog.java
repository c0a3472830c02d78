package com.drateno.advert.rewardgame;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;

import com.drateno.advert.core.R;

/**
 * The full-screen dialog that holds the reward game's page. It takes the SDK's RewardGameDialog
 * style, or a plain full-screen theme where the app's resources do not hold that style.
 */
public class RewardGameDialog extends Dialog {

    public RewardGameDialog(Activity activity) {
        super(activity, theme(activity));
    }

    private static int theme(Context context) {
        try {
            context.getResources().getResourceName(R.style.RewardGameDialog);
            return R.style.RewardGameDialog;
        } catch (Resources.NotFoundException e) {
            return android.R.style.Theme_Black_NoTitleBar_Fullscreen;
        }
    }
}
