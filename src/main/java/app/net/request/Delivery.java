package app.net.request;

/**
 * 回调处理
 */
public interface Delivery {
}
