package ad.sdk.core.api;

/**
 * Hears how a splash show goes: shown or failed, each countdown tick, a click and the dismiss.
 */
public interface ShowFailedListener {
    void onShowSuccessed();

    void onShowFailed(String msg);

    /** 1: skipped or closed, 2: the countdown ran out. */
    void onDismiss(int code);

    void onAdClicked();

    void onAdTick(long millisUntilFinished);
}
