/*
 * Forwards app-lifecycle, event and privacy calls to optional sensor and analytics classes that it
 * looks up by name at runtime, so the host keeps running whether or not those classes are present.
 * Every forwarder loads the class, finds a public method with fixed parameter types, builds a
 * fresh instance through the no-argument constructor and invokes the method. A missing class or
 * method is logged and swallowed, and any other failure is printed. initAnalyticsCore stores the
 * shared appContext and pushes the privacy flags before the init call. trackAnalyticsEvent stays
 * inert until that has happened; after that it enriches the properties, flattens them to a string
 * map and forwards them.
 */
package com.drateno.advert.analytics;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.drateno.advert.utils.AdSettings;
import com.drateno.onlineconfig.Yodo1OnlineConfig;
import com.drateno.sdk.kit.SysUtils;
import com.drateno.sdk.kit.YLog;
import com.drateno.sdk.kit.Yodo1Privacy;
import com.drateno.sdk.kit.Yodo1SdkUtils;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AnalyticsReflector {
    /**
     * Shared static context, written only by initAnalyticsCore after its guard passes and read by
     * trackAnalyticsEvent; while it is null, events are silently dropped.
     */
    @SuppressLint("StaticFieldLeak")
    public static Context appContext;


    /**
     * Each call creates a new instance, so state held on instance fields of the target is not
     * shared between this call and the later track calls.
     */
    public static void initSensor(Context context) {
        YLog.d("[ReflectionMethodManager] initSensor...");
        String className = "com.drateno.sensor.Yodo1Sensor";
        String methodName = "init";
        try {
            Class<?> sensorClass = Class.forName(className);
            Method method = sensorClass.getMethod(methodName, Context.class);
            // Class.newInstance needs an accessible no-argument constructor; a failure here, or an
            // exception the constructor throws, lands in the generic catch below.
            Object instance = sensorClass.newInstance();
            method.invoke(instance, context);
        } catch (ClassNotFoundException e) {
            YLog.d("[ReflectionMethodManager] Class not found exception, " + className);
        } catch (NoSuchMethodException e) {
            YLog.d("[ReflectionMethodManager] No such method exception, " + className + " " + methodName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void trackAppStartup() {
        YLog.d("[ReflectionMethodManager] trackAppStartup...");
        String className = "com.drateno.sensor.Yodo1Sensor";
        String methodName = "trackAppStartup";
        try {
            Class<?> sensorClass = Class.forName(className);
            Method method = sensorClass.getMethod(methodName);
            Object instance = sensorClass.newInstance();
            method.invoke(instance);
        } catch (ClassNotFoundException e) {
            YLog.d("[ReflectionMethodManager] Class not found exception, " + className);
        } catch (NoSuchMethodException e) {
            YLog.d("[ReflectionMethodManager] No such method exception, " + className + " " + methodName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void trackAppQuit() {
        YLog.d("[ReflectionMethodManager] trackAppQuit...");
        String className = "com.drateno.sensor.Yodo1Sensor";
        String methodName = "trackAppQuit";
        try {
            Class<?> sensorClass = Class.forName(className);
            Method method = sensorClass.getMethod(methodName);
            Object instance = sensorClass.newInstance();
            method.invoke(instance);
        } catch (ClassNotFoundException e) {
            YLog.d("[ReflectionMethodManager] Class not found exception, " + className);
        } catch (NoSuchMethodException e) {
            YLog.d("[ReflectionMethodManager] No such method exception, " + className + " " + methodName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Neither argument is checked, so a null event or null properties reaches the target method
     * unchanged.
     */
    public static void trackSensor(String event, JSONObject properties) {
        YLog.d("[ReflectionMethodManager] trackSensor...");
        String className = "com.drateno.sensor.Yodo1Sensor";
        String methodName = "track";
        try {
            Class<?> sensorClass = Class.forName(className);
            Method method = sensorClass.getMethod(methodName, String.class, JSONObject.class);
            Object instance = sensorClass.newInstance();
            method.invoke(instance, event, properties);
        } catch (ClassNotFoundException e) {
            YLog.d("[ReflectionMethodManager] Class not found exception, " + className);
        } catch (NoSuchMethodException e) {
            YLog.d("[ReflectionMethodManager] No such method exception, " + className + " " + methodName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void initAnalyticsCore(Context context, String appId, Yodo1Privacy privacy) {
        YLog.d("[ReflectionMethodManager] initAnalyticsCore...");
        // Returning here leaves appContext untouched, so a bad init keeps every later
        // trackAnalyticsEvent a no-op.
        if (context == null || TextUtils.isEmpty(appId)) {
            return;
        }
        appContext = context;
        // The consent flags go to the target before its init method runs, each through its own
        // fresh instance; with a null privacy none of the setters is called.
        if (privacy != null) {
            applyUserConsent(privacy.isHasUserConsent());
            applyUnderAgeOfConsent(privacy.isAgeRestrictedUser());
            applyDoNotSell(privacy.isDoNotSell());
        }
        String className = "com.drateno.analytics.open.Yodo1Analytics";
        String methodName = "initSDK";
        try {
            Class<?> analyticsClass = Class.forName(className);
            Method method = analyticsClass.getMethod(methodName, Context.class, String.class);
            Object instance = analyticsClass.newInstance();
            method.invoke(instance, context, appId);
        } catch (ClassNotFoundException e) {
            YLog.d("[ReflectionMethodManager] Class not found exception, " + className);
        } catch (NoSuchMethodException e) {
            YLog.d("[ReflectionMethodManager] No such method exception, " + className + " " + methodName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void trackAnalyticsEvent(String eventKey, JSONObject properties) {
        YLog.d("[ReflectionMethodManager] trackAnalyticsCore...");
        // Requires a prior successful initAnalyticsCore, a non-empty key and a properties object;
        // otherwise nothing is sent.
        if (appContext == null || TextUtils.isEmpty(eventKey) || properties == null) {
            return;
        }
        try {
            // Concatenating with "" turns a null getter result into the text "null". All five puts
            // share one try, so an exception from any getter skips the remaining ones, but the
            // event is still sent.
            properties.put("gameKey", "" + AdSettings.getAppKey(appContext));
            properties.put("gameBundleId", "" + SysUtils.getPackageName(appContext));
            properties.put("sdkType", "" + Yodo1SdkUtils.getSdkType(appContext));
            properties.put("sdkVersion", "" + Yodo1SdkUtils.getSdkVersion(appContext));
            properties.put("publishChannelCode", "" + Yodo1SdkUtils.getPublishCode(appContext));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs after the fixed fields and writes into the caller's object, so a configured entry
        // with key "sdkType" replaces the value set just above.
        applyReportFields(properties);

        // Every value in the forwarded map is a String (or null), whatever type it had in the
        // JSON.
        Map<String, Object> map = toMap(properties);
        YLog.d("[ReflectionMethodManager] " + map.toString());

        String className = "com.drateno.analytics.open.Yodo1Analytics";
        String methodName = "onCustomEvent";
        try {
            Class<?> analyticsClass = Class.forName(className);
            Method method = analyticsClass.getMethod(methodName, String.class, Map.class);
            Object instance = analyticsClass.newInstance();
            method.invoke(instance, eventKey, map);
        } catch (ClassNotFoundException e) {
            YLog.d("[ReflectionMethodManager] Class not found exception, " + className);
        } catch (NoSuchMethodException e) {
            YLog.d("[ReflectionMethodManager] No such method exception, " + className + " " + methodName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Non-string values are converted to text by getString, so 3 becomes "3" and a nested object
     * becomes its JSON text. If getString throws, the key is still added with a null value.
     */
    public static Map<String, Object> toMap(JSONObject jsonObject) {
        Map<String, Object> map = new HashMap<>();

        Iterator<String> iterator = jsonObject.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            String value = null;
            try {
                value = jsonObject.getString(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            map.put(key, value);
        }
        return map;
    }

    // 自定义上报字段
    public static void applyReportFields(JSONObject properties) {
        // A null array from the online config means no extra fields are added.
        JSONArray array = Yodo1OnlineConfig.getInstance().getReportFields();
        if (array == null) {
            return;
        }
        for (int i = 0; i < array.length(); i++) {
            try {
                // The try is per element, so a non-object entry or a bad field skips only that
                // entry.
                JSONObject object = array.getJSONObject(i);
                String key = null;
                if (object.has("key")) {
                    key = object.getString("key");
                }
                String value = null;
                if (object.has("value")) {
                    value = object.getString("value");
                }
                // Entries with no key or an empty key are ignored. An entry with a key but no
                // value calls put with null, which in org.json removes that key; for example
                // {"key":"sdkType"} drops the sdkType field.
                if (!TextUtils.isEmpty(key)) {
                    properties.put(key, value);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Passes the consent flag to the analytics target; called from initAnalyticsCore, but nothing
     * prevents calling it directly later.
     */
    public static void applyUserConsent(boolean value) {
        String className = "com.drateno.analytics.open.Yodo1Analytics";
        String methodName = "setUserConsent";
        try {
            Class<?> analyticsClass = Class.forName(className);
            Method method = analyticsClass.getMethod(methodName, boolean.class);
            Object instance = analyticsClass.newInstance();
            method.invoke(instance, value);
        } catch (ClassNotFoundException e) {
            YLog.d("[ReflectionMethodManager] Class not found exception, " + className);
        } catch (NoSuchMethodException e) {
            YLog.d("[ReflectionMethodManager] No such method exception, " + className + " " + methodName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same reflective pattern as applyUserConsent, for the age-restriction flag.
     */
    public static void applyUnderAgeOfConsent(boolean value) {
        String className = "com.drateno.analytics.open.Yodo1Analytics";
        String methodName = "setTagForUnderAgeOfConsent";
        try {
            Class<?> analyticsClass = Class.forName(className);
            Method method = analyticsClass.getMethod(methodName, boolean.class);
            Object instance = analyticsClass.newInstance();
            method.invoke(instance, value);
        } catch (ClassNotFoundException e) {
            YLog.d("[ReflectionMethodManager] Class not found exception, " + className);
        } catch (NoSuchMethodException e) {
            YLog.d("[ReflectionMethodManager] No such method exception, " + className + " " + methodName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same reflective pattern, for the do-not-sell flag; it is the last flag sent before the init
     * method during initAnalyticsCore.
     */
    public static void applyDoNotSell(boolean value) {
        String className = "com.drateno.analytics.open.Yodo1Analytics";
        String methodName = "setDoNotSell";
        try {
            Class<?> analyticsClass = Class.forName(className);
            Method method = analyticsClass.getMethod(methodName, boolean.class);
            Object instance = analyticsClass.newInstance();
            method.invoke(instance, value);
        } catch (ClassNotFoundException e) {
            YLog.d("[ReflectionMethodManager] Class not found exception, " + className);
        } catch (NoSuchMethodException e) {
            YLog.d("[ReflectionMethodManager] No such method exception, " + className + " " + methodName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
