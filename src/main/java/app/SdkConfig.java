package app;

/**
 * Settings of the network SDK.
 */
public final class SdkConfig {

    public static boolean debug = false;

    /** Base URL of the SDK's servers; every URL the SDK builds starts with it. */
    public static String serverBaseUrl = "https://ads.example/";

    /** The OMID service script injected into creatives; the OMID stand-in needs none. */
    public static String omidScript = "";
}
