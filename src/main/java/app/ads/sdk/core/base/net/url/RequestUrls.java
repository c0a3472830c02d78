package app.ads.sdk.core.base.net.url;

/**
 * The SDK's endpoints, as paths under SdkConfig.serverBaseUrl (see HttpRequest).
 */
public final class RequestUrls {

    public static RequestUrls instance = new RequestUrls();

    public final Config config = new Config();

    public static final class Config {
        public String settingUrl = "setting";
        public String appSettingUrl = "setting/app";
        public String adUrl = "ad";
        public String offerUrl = "offer";
    }
}
