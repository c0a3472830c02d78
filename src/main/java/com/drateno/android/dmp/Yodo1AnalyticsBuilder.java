package com.drateno.android.dmp;

public class Yodo1AnalyticsBuilder {

    /** The analytics back ends an adapter can stand for. */
    public enum DMPType {
        Swrve, Appsflyer, UMeng, GameAnalytics
    }
}
