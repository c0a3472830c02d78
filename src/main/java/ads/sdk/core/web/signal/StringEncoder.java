package ads.sdk.core.web.signal;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Encodes event data for the page: Base64 of its UTF-8 bytes, safe inside a quoted JS string. The
 * bridge script (JsScriptProvider) decodes it.
 */
public final class StringEncoder {

    public static String encode(String data) {
        return Base64.encodeToString(data.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
