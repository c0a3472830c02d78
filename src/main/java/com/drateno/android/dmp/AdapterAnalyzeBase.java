/*
 * Defines the hook set that every analytics adapter shares: each body is empty and the two getters
 * return null, so a caller can invoke any hook on any adapter without knowing which back end it
 * stands for. Yodo1AnalyticsAdapterFactory creates subclasses by reflection through a public
 * no-argument constructor, and it logs a subclass lacking one and maps it to null.
 */
package com.drateno.android.dmp;

import android.app.Activity;
import android.content.Context;

import com.drateno.sdk.kit.Yodo1Privacy;

import java.util.HashMap;

/**
 * Base of an analytics back end's adapter. Each back end overrides what it supports; the rest is
 * ignored.
 */
public abstract class AdapterAnalyzeBase {

    public void onCreate(Activity activity) {
    }

    public void login(Yodo1DMPAccount account) {
    }

    public void logout() {
    }

    public void setAccount(Yodo1DMPAccount account) {
    }

    public void setPrivacy(Yodo1Privacy privacy, Context context) {
    }

    public void setPlayerLevel(int level) {
    }

    public void createRole(String roleName) {
    }

    /**
     * An override must repeat this name exactly as spelled. Any other name becomes a separate
     * method that calls to this hook never reach.
     */
    public void onPurchanse(String itemName, int number, double priceInVirtualCurrency) {
    }

    public void onUse(String itemName, int number, double priceInVirtualCurrency) {
    }

    public void onReward(double virtualCurrencyAmount, int reason, String source) {
    }

    public void missionBegin(String missionId) {
    }

    public void missionCompleted(String missionId) {
    }

    public void missionFailed(String missionId, String cause) {
    }

    public void onChargeRequest(Yodo1DMPPay pay) {
    }

    public void onChargeSuccess(Yodo1DMPPay pay) {
    }

    public void onChargeFail(Yodo1DMPPay pay) {
    }

    public void onValidateInAppPurchase(Context context, String productIdentifier, String price, String currencyCode, String quantity, String transactionId, HashMap<String, String> extras) {
    }

    /**
     * The back-end-specific variants below are separate hooks, so an adapter that overrides only
     * this one does not receive their calls.
     */
    public void onEvent(Context context, String eventName, HashMap<String, Object> params) {
    }

    public void onEventSwrve(Context context, String eventName, HashMap<String, Object> params) {
    }

    public void onEventAppsflyer(Context context, String eventName, HashMap<String, Object> params) {
    }

    public void onUserUpdateSwrve(HashMap<String, Object> params) {
    }

    public void onTrack(Context context, String event) {
    }

    public void submitTrack(Context context, String event) {
    }

    public void saveTrack(String event, String parameter, Object value) {
    }

    public void onRegisterSuperProperty(Context context, String property, Object value) {
    }

    public void onUnregisterSuperProperty(Context context, String property) {
    }

    public void onClearSuperProperties(Context context) {
    }

    public void setCustomDimension01(String customDimension) {
    }

    public void setCustomDimension02(String customDimension) {
    }

    public void setCustomDimension03(String customDimension) {
    }

    /**
     * Null is what a caller gets when the back end does not override this, so callers must check
     * the result before using it.
     */
    public String onGetSuperProperty(Context context, String property) {
        return null;
    }

    /**
     * Returns the same null default as the single-property lookup above.
     */
    public String onGetSuperPropertys(Context context) {
        return null;
    }
}
