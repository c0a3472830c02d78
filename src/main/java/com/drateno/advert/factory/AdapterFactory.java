package com.drateno.advert.factory;

import android.content.Context;

import com.drateno.advert.AdapterAdvertBase;
import com.drateno.advert.onlineconfig.AdsConfigEntity;
import com.drateno.advert.onlineconfig.Yodo1OnlineConfigAgent;
import com.drateno.sdk.kit.YLog;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Registers the network adapters under their codes. The adapter of a code is the class
 * com.drateno.advert.adapter.AdvertAdapter + code, created when it is in the build; a code whose
 * class is not there maps to null. The codes are the test network's and every code the online
 * config names, in that order.
 */
public class AdapterFactory {
    public static final String ADAPTER_CLASS_PREFIX = "com.drateno.advert.adapter.AdvertAdapter";
    public static final String TEST_ADVERT_CODE = "drateno";
    private static final AdapterFactory instance = new AdapterFactory();
    private final Map<String, AdapterAdvertBase> adapters = new LinkedHashMap<>();

    public static AdapterFactory getInstance() {
        return instance;
    }

    public void init(Context context) {
        register(TEST_ADVERT_CODE);
        for (Yodo1OnlineConfigAgent.AdvertType type : Yodo1OnlineConfigAgent.AdvertType.values()) {
            for (AdsConfigEntity entity : Yodo1OnlineConfigAgent.getAdsControl(type)) {
                register(entity.getAdvertCode());
            }
        }
        YLog.d("[AdapterFactory] adapters: " + adapters);
    }

    private void register(String code) {
        if (adapters.containsKey(code)) {
            return;
        }
        AdapterAdvertBase adapter = null;
        try {
            adapter = (AdapterAdvertBase) Class.forName(ADAPTER_CLASS_PREFIX + code).getConstructor().newInstance();
        } catch (ClassNotFoundException e) {
            YLog.d("[AdapterFactory] no adapter in the build for " + code);
        } catch (Exception e) {
            YLog.e("[AdapterFactory] cannot create the adapter of " + code + ": " + e);
        }
        adapters.put(code, adapter);
    }

    /**
     * The live map, empty before init.
     */
    public Map<String, AdapterAdvertBase> getAdapters() {
        return adapters;
    }
}
