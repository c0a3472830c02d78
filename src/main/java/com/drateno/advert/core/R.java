package com.drateno.advert.core;

public final class R {
    public static final class style {
        public static final int RewardGameDialog = 2131886359;
    }
}
