package ad.sdk.core.api;

/**
 * Hears whether a splash load succeeded, with the request type it was made with.
 */
public interface LoadSuccessListener {
    void onLoadSuccessed(int requestType);

    void onLoadFailed(String msg, int requestType);
}
