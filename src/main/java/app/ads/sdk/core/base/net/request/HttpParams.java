package app.ads.sdk.core.base.net.request;

import android.net.Uri;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Form parameters of a request, in the order they were added.
 */
public class HttpParams {

    public final Map<String, String> values = new LinkedHashMap<>();

    public void add(String key, String value) {
        values.put(key, value);
    }

    /** The form body, key=value pairs URL-encoded and joined with '&amp;'. */
    @Override
    public String toString() {
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> entry : values.entrySet()) {
            if (body.length() > 0) {
                body.append('&');
            }
            body.append(Uri.encode(entry.getKey())).append('=').append(Uri.encode(entry.getValue()));
        }
        return body.toString();
    }
}
