package com.drateno.sdk.kit;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Locale;
import java.util.UUID;

public class Yodo1DeviceUtils {

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getPhoneVersion() {
        return Build.MODEL;
    }

    /**
     * The SDK's own device id: made once and kept under "YDEVICEID", where the debug panel reads it.
     */
    public static String getDeviceId(Context context) {
        String deviceId = Yodo1SharedPreferences.getString(context, "YDEVICEID");
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = UUID.randomUUID().toString();
            Yodo1SharedPreferences.put(context, "YDEVICEID", deviceId);
        }
        return deviceId;
    }

    public static String getCountryCode(Context context) {
        return locale(context).getCountry();
    }

    public static String getLanguageCode(Context context) {
        return locale(context).getLanguage();
    }

    private static Locale locale(Context context) {
        return context.getResources().getConfiguration().getLocales().get(0);
    }

    public static String getAndroidID(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /**
     * "" without the phone-state permission, or where the system no longer hands the id out.
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    @SuppressWarnings("deprecation")
    public static String getIMEI(Context context) {
        if (context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = manager == null ? null : manager.getDeviceId();
            return imei == null ? "" : imei;
        } catch (SecurityException e) {
            return "";
        }
    }

    /**
     * The Google advertising id through Play services' client, found by reflection; "" when the
     * client is not in the app. Blocks, so it is called off the main thread.
     */
    public static String getGoogleAdId(Context context) throws Exception {
        Class<?> client;
        try {
            client = Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient");
        } catch (ClassNotFoundException e) {
            return "";
        }
        Object info = client.getMethod("getAdvertisingIdInfo", Context.class).invoke(null, context);
        Object id = info == null ? null : info.getClass().getMethod("getId").invoke(info);
        return id == null ? "" : id.toString();
    }
}
