package com.drateno.android.dmp;

import com.drateno.sdk.kit.YLog;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The analytics adapters, keyed by DMPType name. The adapter of a back end is the class
 * com.drateno.android.dmp.AdapterAnalyze + name, created when it is in the build; a back end
 * whose class is not there maps to null.
 */
public class Yodo1AnalyticsAdapterFactory {
    public static final String ADAPTER_CLASS_PREFIX = "com.drateno.android.dmp.AdapterAnalyze";
    private static final Yodo1AnalyticsAdapterFactory instance = new Yodo1AnalyticsAdapterFactory();
    private final Map<String, AdapterAnalyzeBase> adapters = new LinkedHashMap<>();

    private Yodo1AnalyticsAdapterFactory() {
        for (Yodo1AnalyticsBuilder.DMPType type : Yodo1AnalyticsBuilder.DMPType.values()) {
            AdapterAnalyzeBase adapter = null;
            try {
                adapter = (AdapterAnalyzeBase) Class.forName(ADAPTER_CLASS_PREFIX + type).getConstructor().newInstance();
            } catch (ClassNotFoundException e) {
                YLog.d("[Yodo1AnalyticsAdapterFactory] no adapter in the build for " + type);
            } catch (Exception e) {
                YLog.e("[Yodo1AnalyticsAdapterFactory] cannot create the adapter of " + type + ": " + e);
            }
            adapters.put(type.toString(), adapter);
        }
    }

    public static Yodo1AnalyticsAdapterFactory getInstance() {
        return instance;
    }

    /** The live map. */
    public Map<String, AdapterAnalyzeBase> getAdapters() {
        return adapters;
    }
}
