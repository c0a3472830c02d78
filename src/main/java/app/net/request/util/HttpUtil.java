/*
 * Helpers over the header lists built by BasicNetwork: a case-insensitive lookup that the gzip and
 * charset checks use, plus adding non-null query parameters.
 */
package app.net.request.util;

import app.ads.sdk.core.base.net.request.HttpParams;
import app.net.request.header.HttpHeader;

import java.util.List;

public final class HttpUtil {

    /** Adds the parameter unless its value is null. */
    public static void addParam(HttpParams params, String key, String value) {
        if (value != null) {
            params.add(key, value);
        }
    }

    /** The first header with this name, ignoring case, or null. */
    public static HttpHeader findHeader(List<HttpHeader> headers, String name) {
        if (headers != null) {
            for (HttpHeader header : headers) {
                // name must not be null, since it is the receiver; a header with a null name never
                // matches.
                if (name.equalsIgnoreCase(header.name)) {
                    return header;
                }
            }
        }
        return null;
    }

    public static boolean isGzipped(List<HttpHeader> headers) {
        HttpHeader header = findHeader(headers, "Content-Encoding");
        // This is a substring match, so a value such as "x-gzip" also counts as gzipped.
        return header != null && header.value != null && header.value.toLowerCase().contains("gzip");
    }

    /** The charset named in Content-Type, UTF-8 when none is named. */
    public static String parseCharset(List<HttpHeader> headers) {
        HttpHeader header = findHeader(headers, "Content-Type");
        if (header != null && header.value != null) {
            for (String part : header.value.split(";")) {
                // The limit of 2 keeps any '=' inside the value; for example "text/html;
                // charset=GBK" yields "GBK".
                String[] pair = part.trim().split("=", 2);
                if (pair.length == 2 && pair[0].equalsIgnoreCase("charset")) {
                    return pair[1].trim();
                }
            }
        }
        return "UTF-8";
    }
}
