package app.net.request.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The latest JSON response per request key: {status, body, time in ms}.
 */
public final class RequestStats {

    public static final class Holder {
        public static final RequestStats INSTANCE = new RequestStats();
    }

    public final Map<String, Object[]> responses = new ConcurrentHashMap<>();

    public void saveResponse(String key, int status, String body, long timeMs) {
        responses.put(key, new Object[]{status, body, timeMs});
    }
}
