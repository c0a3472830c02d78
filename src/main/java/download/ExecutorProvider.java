package download;

/**
 * Supplies the download executors.
 */
public interface ExecutorProvider {
}
