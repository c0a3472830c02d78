/*
 * Loads the SDK's basic settings once and serves them by key.
 */
package com.drateno.sdk.kit;

import java.io.InputStream;
import java.util.Properties;

/**
 * The SDK's basic settings, from "drateno_basic_config.properties" on the app's class path.
 */
public class Yodo1PropertiesUtils {
    /**
     * Created eagerly, so the file is read once when the class is first used.
     */
    private static final Yodo1PropertiesUtils instance = new Yodo1PropertiesUtils();
    private final Properties properties = new Properties();

    private Yodo1PropertiesUtils() {
        // Looked up through the class loader, so the file must sit at the root of the packaged
        // resources; try-with-resources closes the stream.
        try (InputStream in = Yodo1PropertiesUtils.class.getClassLoader().getResourceAsStream("drateno_basic_config.properties")) {
            // A missing file leaves the properties empty, and every key then reads null.
            if (in != null) {
                properties.load(in);
            }
        } catch (Exception e) {
            // Read errors are only logged, and construction still succeeds.
            YLog.d("[Yodo1PropertiesUtils] basic config not read: " + e.getMessage());
        }
    }

    public static Yodo1PropertiesUtils getInstance() {
        return instance;
    }

    /**
     * null when the key is not set.
     */
    public String getBasicConfigValue(String key) {
        return properties.getProperty(key);
    }
}
