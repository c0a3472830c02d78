/*
 * Collects ad errors on the device and uploads them in one batch. reportError turns each failure
 * into a JSON entry in a task on the executor, drops a repeat of the same ad code and ad type, and
 * appends the entry to a JSON array stored in preferences under Yodo1ReportErrorMessage. If the
 * privacy setting and the report switch allow it, uploadCachedErrors starts a thread that reads
 * that array, wraps it with app, SDK, device and network details and a signed header, and posts
 * it. A successful answer empties the stored array; a failed one keeps it for the next upload.
 * Callers reach one shared instance through getInstance.
 */
package com.drateno.advert.helper;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.drateno.advert.entity.AdType;
import com.drateno.advert.open.Yodo1Advert;
import com.drateno.advert.utils.AdSettings;
import com.drateno.android.ops.net.HttpListener;
import com.drateno.android.ops.net.Yodo1HttpManage;
import com.drateno.nohttp.NoHttp;
import com.drateno.nohttp.RequestMethod;
import com.drateno.nohttp.rest.Request;
import com.drateno.nohttp.rest.Response;
import com.drateno.sdk.kit.MD5EncodeUtil;
import com.drateno.sdk.kit.SysUtils;
import com.drateno.sdk.kit.YLog;
import com.drateno.sdk.kit.Yodo1DeviceUtils;
import com.drateno.sdk.kit.Yodo1NetWorkUtils;
import com.drateno.sdk.kit.Yodo1SdkUtils;
import com.drateno.sdk.kit.Yodo1SharedPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportErrorHelper {
    /**
     * Recording runs as a task on this pool, and uploading on a thread of its own, so callers
     * never wait on preferences, device lookups or the request.
     */
    public Executor executor = Executors.newCachedThreadPool();
    /**
     * Holds keys of the form advertCode&AdType name that are already recorded. An error whose key
     * is here is dropped, so each pair is stored at most once while this instance lives, even
     * after an upload empties preferences.
     */
    public List<String> errorKeys = new ArrayList<>();
    /**
     * Static. Each new entry reloads it from preferences, which hold every error not yet sent,
     * appends the entry and writes the whole array back.
     */
    public static JSONArray cachedErrors = new JSONArray();

    /**
     * Returns a top-level object with record, sign, timestamp and data, where data holds the app
     * and device fields and the stored errors as an array. Returns null if cachedErrors is not
     * valid JSON array text or any put throws, and the caller then skips the post.
     */
    private JSONObject buildReportJson(Context context, String appKey, String googleAdId, String network, String cachedErrors) {
        JSONArray errorArray;
        JSONObject firstObject = new JSONObject();
        JSONObject dataJsonObject = new JSONObject();
        try {
            // Parsing comes first, so bad stored text throws here before any field is filled, and
            // the method returns null.
            errorArray = new JSONArray(cachedErrors);

            dataJsonObject.put("game_appkey", appKey);
            dataJsonObject.put("game_version", SysUtils.getVersionName(context));
            dataJsonObject.put("channel", Yodo1SdkUtils.getPublishCode(context));
            dataJsonObject.put("sdk_type", Yodo1SdkUtils.getSdkType(context));
            dataJsonObject.put("sdk_version", Yodo1SdkUtils.getSdkVersion(context));
            dataJsonObject.put("os", "android");
            dataJsonObject.put("os_version", Yodo1DeviceUtils.getOsVersion());
            dataJsonObject.put("device_id", Yodo1DeviceUtils.getDeviceId(context));
            dataJsonObject.put("device_name", Yodo1DeviceUtils.getPhoneVersion());
            dataJsonObject.put("device_country_code", Yodo1DeviceUtils.getCountryCode(context));
            dataJsonObject.put("device_language_code", Yodo1DeviceUtils.getLanguageCode(context));
            dataJsonObject.put("android_gaid", googleAdId);
            dataJsonObject.put("android_id", Yodo1DeviceUtils.getAndroidID(context));
            dataJsonObject.put("android_imei", Yodo1DeviceUtils.getIMEI(context));
            dataJsonObject.put("network", network);
            dataJsonObject.put("error", errorArray);

            String RECORD = "client_ad";
            long timestamp = System.currentTimeMillis();
            // The same timestamp goes into the signed text and into the timestamp field. For
            // example, timestamp 12345 signs "client_ad12345" followed by the fixed suffix, and
            // the MD5 of that string becomes sign.
            String params = RECORD + timestamp + "SIGN_SALT_PLACEHOLDER";
            String sign = MD5EncodeUtil.MD5Encode(params);
            firstObject.put("record", RECORD);
            firstObject.put("sign", sign);
            firstObject.put("timestamp", timestamp);
            firstObject.put("data", dataJsonObject);
        } catch (JSONException e) {
            firstObject = null;
            YLog.d("[Yodo1ReportErrorHelper] Report ad errors exception...");
            e.printStackTrace();
        }
        return firstObject;
    }

    /**
     * Returns without sending when the context or body is missing. The listener quits the current
     * thread's Looper on either outcome, so the caller needs a prepared Looper and must enter
     * Looper.loop afterwards, as uploadCachedErrors does.
     */
    private void postReport(Context context, JSONObject json) {
        if (context == null || json == null || TextUtils.isEmpty(json.toString())) {
            return;
        }
        // The JSON is sent as the raw body with a plain-text UTF-8 content type.
        Request<String> request = NoHttp.createStringRequest("https://reports.example/hades/feedback", RequestMethod.POST);
        request.setDefineRequestBody(json.toString(), "text/plain;charset=UTF-8");
        YLog.d("[Yodo1ReportErrorHelper] Request body: " + json.toString());
        YLog.d("[Yodo1ReportErrorHelper] Sending POST request to " + request.url());
        Yodo1HttpManage.getInstance().connect(100, request, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                String result = response == null ? "null" : response.get();
                YLog.d("[Yodo1ReportErrorHelper] Connect onSucceed, what: " + what + ", the response: " + result);
                // Only success clears the stored errors; after a failure they stay in preferences
                // and are sent again with the next upload.
                Yodo1SharedPreferences.put(context, "Yodo1ReportErrorMessage", "");
                // The answer ends the uploading thread's loop.
                Looper.myLooper().quitSafely();
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                String result = response == null ? "null" : response.get();
                YLog.d("[Yodo1ReportErrorHelper] Connect onFailed, what: " + what + ", the response: " + result);
                Looper.myLooper().quitSafely();
            }
        }, false);
    }

    /**
     * Holder-class idiom: the JVM creates the instance once, the first time the holder is used,
     * and class initialisation makes that thread-safe.
     */
    public static class InstanceHolder {
        public static final ReportErrorHelper instance = new ReportErrorHelper();

        public static ReportErrorHelper getInstance() {
            return instance;
        }
    }

    public static ReportErrorHelper getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Does nothing unless there is a context, a non-empty app key, privacy consent to report data
     * and the report switch turned on. Every stop after the first check is logged.
     */
    public void uploadCachedErrors(final Context context, final String appKey) {
        if (context == null || TextUtils.isEmpty(appKey)) {
            return;
        }

        if (!Yodo1Advert.getPrivacy().isReportData()) {
            YLog.d("[Yodo1ReportErrorHelper] Stop report ad errors, privacy 'isReportData' is false");
            return;
        }

        if (!AdSettings.isReportErrorEnabled()) {
            YLog.d("[Yodo1ReportErrorHelper] Stop report ad errors, the report switch is off");
            return;
        }

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // The answer comes back on this thread's Looper, and it quits the loop.
                if (Looper.myLooper() == null) {
                    Looper.prepare();
                }
                JSONObject requestBody;
                String networkType;
                String adId = "";
                // Reads the batch that reportError writes. An empty value means there is nothing
                // to send, and the thread ends here without entering the loop.
                String cachedErrors = Yodo1SharedPreferences.getString(context, "Yodo1ReportErrorMessage");
                if (TextUtils.isEmpty(cachedErrors)) {
                    YLog.d("[Yodo1ReportErrorHelper] Stop report ad errors, no cached ad errors.");
                    return;
                }
                // Codes 1, 2 and 3 become wifi, 4g and 2g; any other value, for example 0, is sent
                // as net_error.
                int type = Yodo1NetWorkUtils.getAPNType(context);
                if (type == 1) {
                    networkType = "wifi";
                } else if (type == 2) {
                    networkType = "4g";
                } else if (type == 3) {
                    networkType = "2g";
                } else {
                    networkType = "net_error";
                }

                // Any exception from the ad id lookup is caught, and the upload goes ahead with an
                // empty id.
                try {
                    adId = Yodo1DeviceUtils.getGoogleAdId(context);
                } catch (Exception e) {
                    e.printStackTrace();
                    adId = "";
                }
                requestBody = buildRequestBody(ReportErrorHelper.this, context, appKey, adId, networkType, cachedErrors);
                if (requestBody != null) {
                    postReportWith(ReportErrorHelper.this, context, requestBody);
                    // Blocks until the listener quits the loop, which keeps the thread alive to
                    // receive the answer. With a null body, no request is made and the thread ends
                    // without looping.
                    Looper.loop();
                } else {
                    YLog.d("[Yodo1ReportErrorHelper] Report ad errors failed, request body json object is null");
                }
            }
        };
        // Each call starts a new thread, which stays in Looper.loop until the request answers.
        new Thread(runnable).start();
    }

    /**
     * Returns the live list, not a copy; reportError's tasks check and add to it directly.
     */
    public static List getErrorKeys(ReportErrorHelper helper) {
        return helper.errorKeys;
    }

    /**
     * Returns the static array itself; reportError replaces it with a fresh parse of preferences
     * before each append, so its contents match the stored value only right after that write.
     */
    public static JSONArray getCachedErrors() {
        return cachedErrors;
    }

    public static JSONObject buildRequestBody(ReportErrorHelper helper, Context context, String appKey, String googleAdId, String network, String cachedErrors) {
        return helper.buildReportJson(context, appKey, googleAdId, network, cachedErrors);
    }

    public static void postReportWith(ReportErrorHelper helper, Context context, JSONObject json) {
        helper.postReport(context, json);
    }

    /**
     * Logs at once, then queues the rest on the executor, so the call returns before anything is
     * stored. adType.name() builds the key, so a null adType makes the task throw before anything
     * is recorded.
     */
    public void reportError(final Context context, final String advertCode, final int errorCode, final int adErrorCode, final String adErrorMessage, final AdType adType) {
        YLog.d("[Yodo1ReportErrorHelper] AdvertCode:" + advertCode + ", advertType: " + adType + ", adErrorCode: " + adErrorCode + ", adErrorMessage: " + adErrorMessage);

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // For example, advertCode "net1" with AdType.Video gives "net1&Video"; a later
                // Video failure from "net1" is dropped even if its codes or message differ.
                String errorKey = advertCode + "&" + adType.name();
                String typeDes;
                if (getErrorKeys(ReportErrorHelper.this).contains(errorKey)) {
                    YLog.d("[Yodo1ReportErrorHelper] 当前上报信息中已经包含此异常信息，重复信息将不再保存");
                } else {
                    getErrorKeys(ReportErrorHelper.this).add(errorKey);

                    JSONObject errorObject = new JSONObject();
                    try {
                        errorObject.put("target", advertCode);
                        errorObject.put("time", System.currentTimeMillis());
                        // The step fields follow the ad type; a type not listed here leaves them
                        // out of the entry.
                        if (adType == AdType.Interstitial) {
                            errorObject.put("step_id", "requestInterstitialAD");
                            errorObject.put("step_des", "请求插屏广告");
                        } else if (adType == AdType.Video) {
                            errorObject.put("step_id", "requestVideoAD");
                            errorObject.put("step_des", "请求视频广告");
                        } else if (adType == AdType.Banner) {
                            errorObject.put("step_id", "requestBannerAD");
                            errorObject.put("step_des", "展示Banner广告");
                        } else if (adType == AdType.Splash) {
                            errorObject.put("step_id", "requestSplashAD");
                            errorObject.put("step_des", "展示开屏广告");
                        } else if (adType == AdType.Native) {
                            errorObject.put("step_id", "requestNativeAD");
                            errorObject.put("step_des", "请求原生广告");
                        }
                        // For errorCode 6, a code of 0 with a message gives type_id "1003" and
                        // the message. A code with no message gives the code and a fixed text.
                        // Otherwise the code and message are used as given. For type 5, type_id is
                        // fixed at "1000". Other values store the entry without type fields.
                        if (errorCode == 6) {
                            // Traces for errorCode 6: adErrorCode 0 with message "timeout" stores
                            // "1003" and "timeout"; 404 with an empty message stores 404 and the
                            // fixed text; 404 with "timeout" stores 404 and "timeout". 0 with an
                            // empty message also falls to the last branch, storing 0 and the
                            // message as given.
                            if (adErrorCode == 0 & !TextUtils.isEmpty(adErrorMessage)) {
                                errorObject.put("type_id", "1003");
                                typeDes = adErrorMessage;
                            } else if ((adErrorCode != 0) & TextUtils.isEmpty(adErrorMessage)) {
                                errorObject.put("type_id", adErrorCode);
                                typeDes = "广告请求失败";
                            } else {
                                errorObject.put("type_id", adErrorCode);
                                typeDes = adErrorMessage;
                            }
                            errorObject.put("type_des", typeDes);
                            errorObject.put("advice_solver", "it");
                        } else if (errorCode == 5) {
                            errorObject.put("type_id", "1000");
                            errorObject.put("type_des", "缺少参数");
                            errorObject.put("advice_solver", "ops");
                        }

                        // Appending to what preferences hold and writing the full array back
                        // keeps every error that is not sent yet, from this run or an earlier one.
                        // Pool tasks do this one at a time, so none overwrites another's entry.
                        synchronized (ReportErrorHelper.class) {
                            String stored = Yodo1SharedPreferences.getString(context, "Yodo1ReportErrorMessage");
                            cachedErrors = TextUtils.isEmpty(stored) ? new JSONArray() : new JSONArray(stored);
                            getCachedErrors().put(errorObject);
                            Yodo1SharedPreferences.put(context, "Yodo1ReportErrorMessage", getCachedErrors().toString());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        // reportError returns as soon as the task is queued; any exception inside the task is
        // printed, not passed back to the caller.
        executor.execute(runnable);
    }
}
