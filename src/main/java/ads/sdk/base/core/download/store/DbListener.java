package ads.sdk.base.core.download.store;

/**
 * Downloads store interface.
 */
public interface DbListener {
}
