package app.video.listener;

/**
 * Hears whether a campaign's video finished downloading.
 */
public interface VideoReadyCallback {
    void onSuccess(String key);

    void onFailed(String key, String error);
}
