package app.net.request;

/**
 * 代表请求队列的底层处理
 */
public interface Transport {
}
