/*
 * Forwards analytics calls either to every adapter in the adapter factory's map or to one adapter
 * chosen by its DMPType key, usually after an optional check of the app's signing signature.
 * onCreate must run first. It stores the context in the static appContext, which the signature
 * check and several forwarded calls read, and hands that context to each adapter as an Activity.
 * Most forwarding methods call verifySignature before touching any adapter, so a failed check ends
 * the call with an exception and no adapter sees the event. setPrivacy and the deprecated
 * single-adapter methods skip that check.
 */
package com.drateno.analytics.helper;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.drateno.analytics.exception.SignatureMismatchException;
import com.drateno.android.dmp.AdapterAnalyzeBase;
import com.drateno.android.dmp.Yodo1AnalyticsAdapterFactory;
import com.drateno.android.dmp.Yodo1AnalyticsBuilder;
import com.drateno.android.dmp.Yodo1DMPAccount;
import com.drateno.android.dmp.Yodo1DMPPay;
import com.drateno.sdk.kit.MD5EncodeUtil;
import com.drateno.sdk.kit.SHAUtils;
import com.drateno.sdk.kit.SysUtils;
import com.drateno.sdk.kit.YLog;
import com.drateno.sdk.kit.Yodo1CommonUtils;
import com.drateno.sdk.kit.Yodo1Privacy;
import com.drateno.sdk.kit.Yodo1PropertiesUtils;
import com.drateno.sdk.kit.Yodo1SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * Adapters are fetched from the factory again on every call rather than kept here. Any adapter
 * present in a later call's map but absent during onCreate therefore gets events without this
 * class having called its onCreate.
 */
public class AnalyticsHelper {
    /**
     * Within this class only getInstance assigns it. The field is public and non-final, so it can
     * also be read or replaced directly without the lock getInstance takes.
     */
    public static AnalyticsHelper instance;
    /**
     * Static and shared by every instance. It holds whatever context onCreate received, and the
     * cast there requires an Activity whenever an adapter is registered.
     */
    public static Context appContext;
    /**
     * Per instance, unlike appContext, so a second instance runs onCreate again and replaces
     * appContext.
     */
    public boolean initialized;

    /**
     * The constructor is public, so instances other than the one getInstance returns can exist.
     * Each starts with initialized false.
     */
    public AnalyticsHelper() {
    }

    /**
     * Throws when no context is set yet, or when signature checking is enabled and the
     * package signature is not listed in the "check_sign" config value.
     */
    private void verifySignature() {
        // The try covers the whole check, so every throwable leaves through sneakyThrow unchanged.
        // That includes SignatureMismatchException and anything thrown by the metadata, hashing or
        // config helpers.
        try {
            // This starts false, so a null appContext skips straight to the failure branch. Any
            // verified method called before any instance has run onCreate therefore throws.
            boolean isMatching = false;
            if (appContext != null) {
                // The flag is read from app metadata on every verified call. When it is false the
                // method returns at once, without hashing and even with no check_sign value
                // configured.
                boolean enabled = Yodo1CommonUtils.getMetedataStr(appContext, "DRATENO_CHECK_SIGNATURE_ENABLED", false).booleanValue();
                if (!enabled) {
                    return;
                }

                String packageNameSignature = SysUtils.getSignature(appContext);
                String packageNameSignatureSHA = SHAUtils.getSHA(packageNameSignature);
                // The compared fingerprint is the MD5 of the SHA string with every dash removed
                // first. Configured entries must therefore be digests of the dash-free form.
                String packageNameSignatureMD5 = MD5EncodeUtil.MD5Encode(packageNameSignatureSHA.replace("-", ""));
                // The config value is read again on each verified call, not cached.
                String signs = Yodo1PropertiesUtils.getInstance().getBasicConfigValue("check_sign");
                // TextUtils.isEmpty is true for both null and "", so a missing or empty list
                // leaves isMatching false. With checking enabled, every verified call then throws.
                if (!TextUtils.isEmpty(signs)) {
                    // Entries are split on commas and trimmed before the comparison. For example,
                    // "aa, bb" splits into "aa" and " bb", and a fingerprint of "bb" matches the
                    // second entry once it is trimmed. equals is case sensitive, so letter case
                    // must match what MD5Encode returns.
                    String[] matchSigns = signs.split(",");
                    for (String sign : matchSigns) {
                        if (packageNameSignatureMD5.equals(sign.trim())) {
                            isMatching = true;
                            break;
                        }
                    }
                }
            }
            // This is reached both when appContext is null and when no entry matched. The
            // exception thrown here is caught just below and rethrown as the same object.
            if (!isMatching) {
                YLog.e("[Yodo1AnalyticsHelper] 验证签名失败! 将导致统计全部失效, 请检查你的包签名");
                throw new SignatureMismatchException();
            }
        } catch (Throwable thrown) {
            // The throw keyword is only there for the compiler. sneakyThrow throws itself and
            // never returns a value.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so nothing is converted at run time and the
        // original object propagates, even a checked exception. T is inferred as RuntimeException
        // at the call site, which is why callers need no throws clause.
        throw (T) thrown;
    }

    /**
     * This is the only method in this class that assigns appContext, so it must come before any
     * verified call.
     */
    public void onCreate(Context context) {
        // The guard is per instance. A second instance passes it, overwrites the shared appContext
        // and stored class name, and calls every adapter's onCreate again.
        if (this.initialized) {
            return;
        }

        // The flag is set before the work below. If a later step throws, this instance will not
        // retry on the next call; for example, a null context fails at getClass and a non-Activity
        // context fails at the cast.
        this.initialized = true;
        appContext = context;
        // Stores the fully qualified class name of the passed context under DRATENO_MAIN_CLASS.
        Yodo1SharedPreferences.put(context, "DRATENO_MAIN_CLASS", context.getClass().getName());

        // Only non-null adapters are called, and the Activity cast happens inside the loop. A
        // non-Activity context therefore throws ClassCastException at the first non-null adapter,
        // before any adapter's onCreate runs. With no non-null adapters it passes silently.
        Map<String, AdapterAnalyzeBase> adapters = Yodo1AnalyticsAdapterFactory.getInstance().getAdapters();
        for (Map.Entry<String, AdapterAnalyzeBase> entry : adapters.entrySet()) {
            AdapterAnalyzeBase adapter = entry.getValue();
            if (adapter != null) {
                adapter.onCreate((Activity) context);
            }
        }
    }

    /**
     * The signature is checked before the loop, so a failed check reaches no adapter. The same
     * account object goes to every non-null adapter.
     */
    public void login(Yodo1DMPAccount account) {
        YLog.i("[Yodo1AnalyticsHelper] login call ...");
        verifySignature();

        Map<String, AdapterAnalyzeBase> adapters = Yodo1AnalyticsAdapterFactory.getInstance().getAdapters();
        for (Map.Entry<String, AdapterAnalyzeBase> entry : adapters.entrySet()) {
            AdapterAnalyzeBase adapter = entry.getValue();
            if (adapter != null) {
                adapter.login(account);
            }
        }
    }

    /**
     * Same shape as login: verify, then call logout on each non-null adapter. There is no argument
     * to validate.
     */
    public void logout() {
        YLog.i("[Yodo1AnalyticsHelper] logout call ...");
        verifySignature();

        Map<String, AdapterAnalyzeBase> adapters = Yodo1AnalyticsAdapterFactory.getInstance().getAdapters();
        for (Map.Entry<String, AdapterAnalyzeBase> entry : adapters.entrySet()) {
            AdapterAnalyzeBase adapter = entry.getValue();
            if (adapter != null) {
                adapter.logout();
            }
        }
    }

    /**
     * Identical to login apart from the adapter method called. The account is passed through
     * unchecked, null included.
     */
    public void setAccount(Yodo1DMPAccount account) {
        YLog.i("[Yodo1AnalyticsHelper] setAccount call ...");
        verifySignature();

        Map<String, AdapterAnalyzeBase> adapters = Yodo1AnalyticsAdapterFactory.getInstance().getAdapters();
        for (Map.Entry<String, AdapterAnalyzeBase> entry : adapters.entrySet()) {
            AdapterAnalyzeBase adapter = entry.getValue();
            if (adapter != null) {
                adapter.setAccount(account);
            }
        }
    }

    /**
     * This is the only broadcast method without verifySignature. Privacy settings reach adapters
     * even when the signature check would fail.
     */
    public void setPrivacy(Yodo1Privacy privacy) {
        YLog.i("[Yodo1AnalyticsHelper]  setPrivacy call ...");

        Map<String, AdapterAnalyzeBase> adapters = Yodo1AnalyticsAdapterFactory.getInstance().getAdapters();
        for (Map.Entry<String, AdapterAnalyzeBase> entry : adapters.entrySet()) {
            AdapterAnalyzeBase adapter = entry.getValue();
            if (adapter != null) {
                // appContext is still null here if onCreate has not run.
                adapter.setPrivacy(privacy,appContext);
            }
        }
    }
    /**
     * The level is forwarded unchanged. No range is enforced here, so zero or negative values
     * reach adapters as given.
     */
    public void setPlayerLevel(int level) {
        YLog.i("[Yodo1AnalyticsHelper] setPlayerLevel call ...");
        verifySignature();

        Map<String, AdapterAnalyzeBase> adapters = Yodo1AnalyticsAdapterFactory.getInstance().getAdapters();
        for (Map.Entry<String, AdapterAnalyzeBase> entry : adapters.entrySet()) {
            AdapterAnalyzeBase adapter = entry.getValue();
            if (adapter != null) {
                adapter.setPlayerLevel(level);
            }
        }
    }

    /**
     * roleName is passed through as is, including null or empty strings.
     */
    public void createRole(String roleName) {
        YLog.i("[Yodo1AnalyticsHelper] createRole call ...");
        verifySignature();

        Map<String, AdapterAnalyzeBase> adapters = Yodo1AnalyticsAdapterFactory.getInstance().getAdapters();
        for (Map.Entry<String, AdapterAnalyzeBase> entry : adapters.entrySet()) {
            AdapterAnalyzeBase adapter = entry.getValue();
            if (adapter != null) {
                adapter.createRole(roleName);
            }
        }
    }

    /**
     * This forwards to the adapter method named onPurchanse. number and priceInVirtualCurrency
     * pass through without validation.
     */
    public void onPurchase(String itemName, int number, double priceInVirtualCurrency) {
        YLog.i("[Yodo1AnalyticsHelper] onPurchanse call ...");
        verifySignature();

        Map<String, AdapterAnalyzeBase> adapters = Yodo1AnalyticsAdapterFactory.getInstance().getAdapters();
        for (Map.Entry<String, AdapterAnalyzeBase> entry : adapters.entrySet()) {
            AdapterAnalyzeBase adapter = entry.getValue();
            if (adapter != null) {
                adapter.onPurchanse(itemName, number, priceInVirtualCurrency);
            }
        }
    }

    public void onUse(String itemName, int number, double priceInVirtualCurrency) {
        YLog.i("[Yodo1AnalyticsHelper] onUse call ...");
        verifySignature();

        Map<String, AdapterAnalyzeBase> adapters = Yodo1AnalyticsAdapterFactory.getInstance().getAdapters();
        for (Map.Entry<String, AdapterAnalyzeBase> entry : adapters.entrySet()) {
            AdapterAnalyzeBase adapter = entry.getValue();
            if (adapter != null) {
                adapter.onUse(itemName, number, priceInVirtualCurrency);
            }
        }
    }

    /**
     * reason is an int forwarded unchanged. This class gives its values no meaning.
     */
    public void onReward(double virtualCurrencyAmount, int reason, String source) {
        YLog.i("[Yodo1AnalyticsHelper] onReward call ...");
        verifySignature();

        Map<String, AdapterAnalyzeBase> adapters = Yodo1AnalyticsAdapterFactory.getInstance().getAdapters();
        for (Map.Entry<String, AdapterAnalyzeBase> entry : adapters.entrySet()) {
            AdapterAnalyzeBase adapter = entry.getValue();
            if (adapter != null) {
                adapter.onReward(virtualCurrencyAmount, reason, source);
            }
        }
    }

    /**
     * The mission methods forward missionId without checks. Pairing a begin with a completed or
     * failed call is left to the caller and the adapters.
     */
    public void missionBegin(String missionId) {
        YLog.i("[Yodo1AnalyticsHelper] missionBegin call ...");
        verifySignature();

        Map<String, AdapterAnalyzeBase> adapters = Yodo1AnalyticsAdapterFactory.getInstance().getAdapters();
        for (Map.Entry<String, AdapterAnalyzeBase> entry : adapters.entrySet()) {
            AdapterAnalyzeBase adapter = entry.getValue();
            if (adapter != null) {
                adapter.missionBegin(missionId);
            }
        }
    }

    public void missionCompleted(String missionId) {
        YLog.i("[Yodo1AnalyticsHelper] missionCompleted call ...");
        verifySignature();


        Map<String, AdapterAnalyzeBase> adapters = Yodo1AnalyticsAdapterFactory.getInstance().getAdapters();
        for (Map.Entry<String, AdapterAnalyzeBase> entry : adapters.entrySet()) {
            AdapterAnalyzeBase adapter = entry.getValue();
            if (adapter != null) {
                adapter.missionCompleted(missionId);
            }
        }
    }

    public void missionFailed(String missionId, String cause) {
        YLog.i("[Yodo1AnalyticsHelper] missionFailed call ...");
        verifySignature();

        Map<String, AdapterAnalyzeBase> adapters = Yodo1AnalyticsAdapterFactory.getInstance().getAdapters();
        for (Map.Entry<String, AdapterAnalyzeBase> entry : adapters.entrySet()) {
            AdapterAnalyzeBase adapter = entry.getValue();
            if (adapter != null) {
                adapter.missionFailed(missionId, cause);
            }
        }
    }


    /**
     * The signature check runs first, so a failed check builds no pay object. Arguments are then
     * mapped onto a fresh pay object: iapSkuId becomes productName, currencyAmount productPrice,
     * virtualCurrencyAmount coin, and paymentType payChannel.
     */
    public void onChargeRequest(String orderId, String iapSkuId, double currencyAmount, String currencyType, double virtualCurrencyAmount, int paymentType) {
        YLog.i("[Yodo1AnalyticsHelper] onChargeRequest call ...");
        verifySignature();

        Yodo1DMPPay pay = new Yodo1DMPPay();
        pay.setOrderId(orderId);
        pay.setPayChannel(paymentType);
        pay.setProductName(iapSkuId);
        pay.setProductPrice(currencyAmount);
        pay.setCoin(virtualCurrencyAmount);
        pay.setCurrencyType(currencyType);

        Map<String, AdapterAnalyzeBase> adapters = Yodo1AnalyticsAdapterFactory.getInstance().getAdapters();
        for (Map.Entry<String, AdapterAnalyzeBase> entry : adapters.entrySet()) {
            AdapterAnalyzeBase adapter = entry.getValue();
            if (adapter != null) {
                // One pay object is shared by every adapter in this loop. A change one adapter
                // makes to it is seen by adapters called after it.
                adapter.onChargeRequest(pay);
            }
        }
    }

    /**
     * Only orderId is set on the new pay object. Every other field is left as the pay object's
     * constructor leaves it.
     */
    public void onChargeSuccess(String orderId) {
        YLog.i("[Yodo1AnalyticsHelper] onChargeSuccess call ...");
        verifySignature();

        Yodo1DMPPay pay = new Yodo1DMPPay();
        pay.setOrderId(orderId);

        Map<String, AdapterAnalyzeBase> adapters = Yodo1AnalyticsAdapterFactory.getInstance().getAdapters();
        for (Map.Entry<String, AdapterAnalyzeBase> entry : adapters.entrySet()) {
            AdapterAnalyzeBase adapter = entry.getValue();
            if (adapter != null) {
                adapter.onChargeSuccess(pay);
            }
        }
    }

    public void onChargeFail(String orderId) {
        YLog.i("[Yodo1AnalyticsHelper] onChargeFail call ...");
        verifySignature();

        // As in onChargeSuccess, only the order id is set.
        Yodo1DMPPay pay = new Yodo1DMPPay();
        pay.setOrderId(orderId);

        Map<String, AdapterAnalyzeBase> adapters = Yodo1AnalyticsAdapterFactory.getInstance().getAdapters();
        for (Map.Entry<String, AdapterAnalyzeBase> entry : adapters.entrySet()) {
            AdapterAnalyzeBase adapter = entry.getValue();
            if (adapter != null) {
                adapter.onChargeFail(pay);
            }
        }
    }

    /**
     * All purchase values arrive as strings and are forwarded unparsed, together with appContext
     * and the extras map as given. The log line names the method without its trailing 2.
     */
    public void onValidateInAppPurchase2(String productIdentifier, String price, String currencyCode, String quantity, String transactionIdentidier, HashMap<String, String> extras) {
        YLog.i("[Yodo1AnalyticsHelper] onValidateInAppPurchase call ...");
        verifySignature();


        Map<String, AdapterAnalyzeBase> adapters = Yodo1AnalyticsAdapterFactory.getInstance().getAdapters();
        for (Map.Entry<String, AdapterAnalyzeBase> entry : adapters.entrySet()) {
            AdapterAnalyzeBase adapter = entry.getValue();
            if (adapter != null) {
                adapter.onValidateInAppPurchase(appContext, productIdentifier, price, currencyCode, quantity, transactionIdentidier, extras);
            }
        }
    }

    public void onEvent(String eventName, Map<String, Object> params) {
        YLog.i("[Yodo1AnalyticsHelper] event call ...");
        verifySignature();
        Map<String, AdapterAnalyzeBase> adapters = Yodo1AnalyticsAdapterFactory.getInstance().getAdapters();
        for (Map.Entry<String, AdapterAnalyzeBase> entry : adapters.entrySet()) {
            AdapterAnalyzeBase adapter = entry.getValue();
            if (adapter != null) {
                // params must be a HashMap or null. Any other Map implementation throws
                // ClassCastException at the first non-null adapter, before any adapter has
                // received the event.
                adapter.onEvent(appContext, eventName, (HashMap<String, Object>) params);
            }
        }

    }

    public void onEventSwrve(String eventName, Map<String, Object> params) {
        YLog.i("[Yodo1AnalyticsHelper] onEventSwrve call ...");
        verifySignature();
        Map<String, AdapterAnalyzeBase> adapters = Yodo1AnalyticsAdapterFactory.getInstance().getAdapters();
        // Unlike the broadcast methods, this calls only the adapter stored under this DMPType
        // constant's toString. If that key is absent, the call does nothing after the signature
        // check. The HashMap cast rule from onEvent applies here too.
        AdapterAnalyzeBase adapter = adapters.get(Yodo1AnalyticsBuilder.DMPType.Swrve.toString());
        if(adapter!=null){
            adapter.onEventSwrve(appContext, eventName, (HashMap<String, Object>) params);
        }

    }
    public void onEventAppsflyer(String eventName, Map<String, Object> params) {
        YLog.i("[Yodo1AnalyticsHelper] onEventAppsflyer call ...");
        verifySignature();
        Map<String, AdapterAnalyzeBase> adapters = Yodo1AnalyticsAdapterFactory.getInstance().getAdapters();
        // Same single-key lookup as onEventSwrve, using a different DMPType constant. A missing
        // adapter makes the call a no-op.
        AdapterAnalyzeBase adapter = adapters.get(Yodo1AnalyticsBuilder.DMPType.Appsflyer.toString());
        if(adapter!=null){
            adapter.onEventAppsflyer(appContext, eventName, (HashMap<String, Object>) params);
        }

    }
    public void onUserUpdateSwrve(Map<String, Object> params) {
        YLog.i("[Yodo1AnalyticsHelper] onUserUpdateSwrve call ...");
        verifySignature();
        Map<String, AdapterAnalyzeBase> adapters = Yodo1AnalyticsAdapterFactory.getInstance().getAdapters();
        // Looks up the same key as onEventSwrve. params must again be a HashMap or null.
        AdapterAnalyzeBase adapter = adapters.get(Yodo1AnalyticsBuilder.DMPType.Swrve.toString());
        if(adapter!=null){
            adapter.onUserUpdateSwrve((HashMap<String, Object>) params);
        }


    }
    //以下是umeng special
    @Deprecated
    public void onTrack(Context context, String event) {
        // The deprecated methods from here on skip verifySignature and use the context passed in
        // rather than appContext, so they work before onCreate. Each targets one adapter found by
        // its DMPType key.
        YLog.i("[Yodo1AnalyticsHelper] onTrack call ...");
        Map<String, AdapterAnalyzeBase> adapters = Yodo1AnalyticsAdapterFactory.getInstance().getAdapters();
        AdapterAnalyzeBase adapter = adapters.get(Yodo1AnalyticsBuilder.DMPType.UMeng.toString());
        if(adapter!=null){
            adapter.onTrack(context, event);
        }

    }
    @Deprecated
    public void submitTrack(Context context, String event) {
        YLog.i("[Yodo1AnalyticsHelper] submitTrack call ...");
        Map<String, AdapterAnalyzeBase> adapters = Yodo1AnalyticsAdapterFactory.getInstance().getAdapters();
        AdapterAnalyzeBase adapter = adapters.get(Yodo1AnalyticsBuilder.DMPType.UMeng.toString());
        if(adapter!=null){
            adapter.submitTrack(context, event);
        }

    }
    @Deprecated
    public void saveTrack(String event, String paramter, Object val) {
        // Unlike its neighbours, this takes no context. event, paramter and val reach the adapter
        // unchanged.
        YLog.i("[Yodo1AnalyticsHelper] saveTrack call ...");
        Map<String, AdapterAnalyzeBase> adapters = Yodo1AnalyticsAdapterFactory.getInstance().getAdapters();
        AdapterAnalyzeBase adapter = adapters.get(Yodo1AnalyticsBuilder.DMPType.UMeng.toString());
        if(adapter!=null){
            adapter.saveTrack(event, paramter, val);
        }


    }
    @Deprecated
    public void registerSuperProperty(Context context, String property, Object value) {
        YLog.i("[Yodo1AnalyticsHelper] onRegisterSuperProperty call ...");
        Map<String, AdapterAnalyzeBase> adapters = Yodo1AnalyticsAdapterFactory.getInstance().getAdapters();
        AdapterAnalyzeBase adapter = adapters.get(Yodo1AnalyticsBuilder.DMPType.UMeng.toString());
        if(adapter!=null){
            adapter.onRegisterSuperProperty(context, property, value);
        }


    }
    @Deprecated
    public String getSuperProperty(Context context, String property) {
        YLog.i("[Yodo1AnalyticsHelper] onGetSuperProperty call ...");
        Map<String, AdapterAnalyzeBase> adapters = Yodo1AnalyticsAdapterFactory.getInstance().getAdapters();
        AdapterAnalyzeBase adapter = adapters.get(Yodo1AnalyticsBuilder.DMPType.UMeng.toString());
        // The result is null when no adapter is stored under the key. Otherwise it is whatever the
        // adapter returns, so on its own a null does not show which case occurred.
        if(adapter!=null){
            return adapter.onGetSuperProperty(context, property);
        } else {
            return null;
        }

    }
    @Deprecated
    public String getSuperPropertys(Context context) {
        YLog.i("[Yodo1AnalyticsHelper] onGetSuperPropertys call ...");
        Map<String, AdapterAnalyzeBase> adapters = Yodo1AnalyticsAdapterFactory.getInstance().getAdapters();
        AdapterAnalyzeBase adapter = adapters.get(Yodo1AnalyticsBuilder.DMPType.UMeng.toString());
        // As with getSuperProperty, a missing adapter yields null rather than an exception.
        if(adapter!=null){
            return adapter.onGetSuperPropertys(context);
        } else {
            return null;
        }

    }
    @Deprecated
    public void unregisterSuperProperty(Context context, String property) {
        YLog.i("[Yodo1AnalyticsHelper] onUnregisterSuperProperty call ...");
        Map<String, AdapterAnalyzeBase> adapters = Yodo1AnalyticsAdapterFactory.getInstance().getAdapters();
        AdapterAnalyzeBase adapter = adapters.get(Yodo1AnalyticsBuilder.DMPType.UMeng.toString());
        if(adapter!=null){
            adapter.onUnregisterSuperProperty(context, property);
        }

    }
    @Deprecated
    public void onClearSuperProperties(Context context) {
        YLog.i("[Yodo1AnalyticsHelper] onClearSuperProperties call ...");
        Map<String, AdapterAnalyzeBase> adapters = Yodo1AnalyticsAdapterFactory.getInstance().getAdapters();
        AdapterAnalyzeBase adapter = adapters.get(Yodo1AnalyticsBuilder.DMPType.UMeng.toString());
        if(adapter!=null){
            adapter.onClearSuperProperties(context);
        }

    }
    //以下是GA special
    @Deprecated
    public void setCustomDimension01(String customDimension01) {
        // The three dimension setters differ only in the adapter method they call. Each does
        // nothing when no adapter is stored under that key.
        YLog.i("[Yodo1AnalyticsHelper] setCustomDimension01 call ...");
        Map<String, AdapterAnalyzeBase> adapters = Yodo1AnalyticsAdapterFactory.getInstance().getAdapters();
        AdapterAnalyzeBase adapter = adapters.get(Yodo1AnalyticsBuilder.DMPType.GameAnalytics.toString());
        if(adapter!=null){
            adapter.setCustomDimension01(customDimension01);
        }

    }
    @Deprecated
    public void setCustomDimension02(String customDimension02) {
        YLog.i("[Yodo1AnalyticsHelper] setCustomDimension02 call ...");
        Map<String, AdapterAnalyzeBase> adapters = Yodo1AnalyticsAdapterFactory.getInstance().getAdapters();
        AdapterAnalyzeBase adapter = adapters.get(Yodo1AnalyticsBuilder.DMPType.GameAnalytics.toString());
        if(adapter!=null){
            adapter.setCustomDimension02(customDimension02);
        }

    }
    @Deprecated
    public void setCustomDimension03(String customDimension03) {
        YLog.i("[Yodo1AnalyticsHelper] setCustomDimension03 call ...");
        Map<String, AdapterAnalyzeBase> adapters = Yodo1AnalyticsAdapterFactory.getInstance().getAdapters();
        AdapterAnalyzeBase adapter = adapters.get(Yodo1AnalyticsBuilder.DMPType.GameAnalytics.toString());
        if(adapter!=null){
            adapter.setCustomDimension03(customDimension03);
        }

    }


    /**
     * Synchronized, so concurrent first calls create only one instance through this method. The
     * returned instance has not run onCreate until a caller invokes it.
     */
    public static synchronized AnalyticsHelper getInstance() {
        if (instance == null) {
            instance = new AnalyticsHelper();
        }

        return instance;
    }
}
