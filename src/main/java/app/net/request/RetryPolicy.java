package app.net.request;

/**
 * 请求重试策略
 */
public final class RetryPolicy {

    /** 超时时间（毫秒）*/
    public int timeoutMs;

    /**
     * 创建一个重试策略
     */
    public RetryPolicy() {
        this.timeoutMs = 30000;
    }

    /**
     * 创建一个重试策略
     *
     * @param timeout   超时时间，毫秒为单位，不大于0时使用30000
     * @param retry 未使用
     */
    public RetryPolicy(int timeout, int retry) {
        // Zero or negative timeouts fall back to the same 30000 ms default that the no-argument
        // constructor uses.
        timeout = timeout <= 0 ? 30000 : timeout;
        this.timeoutMs = timeout;
    }
}
