package download.core;

/**
 * 下载监听器接口
 *
 * @param <T> 下载请求数据类型
 */
public interface DownloadListener<T> {
    /**
     * 下载开始回调方法
     *
     * @param request 下载请求对象
     */
    void onStart(DownloadRequest<T> request);

    /**
     * 下载完成回调方法
     *
     * @param request 下载请求对象
     */
    void onComplete(DownloadRequest<T> request);

    /**
     * 下载失败回调方法
     *
     * @param request 下载请求对象
     * @param error   下载错误信息对象
     */
    void onFailure(DownloadRequest<T> request, DownloadError error);
}
