package ads.sdk.base.core.db;

/**
 * Monitor for creating the shared database helper.
 */
public final class DaoLock {
}
