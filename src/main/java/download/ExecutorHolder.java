/*
 * The nested Holder class creates the single ExecutorHolder on first access, and its provider is a
 * DownloadExecutors.
 */
package download;

public final class ExecutorHolder {

    public static final class Holder {
        public static final ExecutorHolder instance = new ExecutorHolder();
    }

    public final ExecutorProvider provider = new DownloadExecutors();
}
