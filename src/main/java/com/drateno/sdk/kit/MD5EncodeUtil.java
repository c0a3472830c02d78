/*
 * Turns a string into the lower-case hex digest of its UTF-8 bytes, with the algorithm chosen by
 * name.
 */
package com.drateno.sdk.kit;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5EncodeUtil {

    /**
     * The MD5 of the UTF-8 bytes, as 32 lower-case hex digits.
     */
    public static String MD5Encode(String origin) {
        return digest("MD5", origin);
    }

    /**
     * MD5Encode and SHAUtils.getSHA both go through this method, so both produce the same hex
     * format.
     */
    static String digest(String algorithm, String origin) {
        try {
            byte[] hash = MessageDigest.getInstance(algorithm).digest(origin.getBytes(StandardCharsets.UTF_8));
            StringBuilder builder = new StringBuilder();
            for (byte b : hash) {
                // b & 0xff turns the signed byte into 0..255, so -1 prints as "ff", and %02x pads
                // 0x0a to "0a".
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            // Rethrown unchecked, so callers need no catch clause.
            throw new IllegalStateException(e);
        }
    }
}
