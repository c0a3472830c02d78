package com.drateno.sdk.kit;

public class SHAUtils {

    /**
     * The SHA-1 of the UTF-8 bytes, as lower-case hex digits.
     */
    public static String getSHA(String origin) {
        return MD5EncodeUtil.digest("SHA-1", origin);
    }
}
