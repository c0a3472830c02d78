package download.core;

/**
 * 下载错误信息类
 */
public class DownloadError {
    /**
     * 下载错误异常对象
     */
    public Exception exception;

    /**
     * 构造方法
     *
     * @param exception 下载错误异常对象
     */
    public DownloadError(Exception exception) {
        // Stored as given. Nothing here rejects a null exception.
        this.exception = exception;
    }
}
