package app.net.request.cache;

/**
 * A response cache for the request queue. The queue reads none.
 */
public interface Cache {
}
