/*
 * Keeps at most maxSize JSON objects by key and drops the one least recently read or written when
 * a put goes past the limit.
 */
package ads.sdk.base.core.cache.memory;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Least-recently-used cache of JSON objects; null keys and values are allowed.
 */
public class LruMemoryCache {

    private final LinkedHashMap<String, JSONObject> map;

    public LruMemoryCache(final int maxSize) {
        // Access order (true) moves an entry to the end on each get, so with maxSize 2 the steps
        // put a, put b, get a, put c evict b.
        map = new LinkedHashMap<String, JSONObject>(16, 0.75f, true) {
            @Override
            protected boolean removeEldestEntry(Map.Entry<String, JSONObject> eldest) {
                return size() > maxSize;
            }
        };
    }

    /**
     * Reads are synchronized too, because an access-ordered get reorders the map.
     */
    public synchronized JSONObject get(String key) {
        return map.get(key);
    }

    public synchronized void put(String key, JSONObject value) {
        map.put(key, value);
    }
}
