/*
 * Resource kinds a DownloadRequest can carry, each with a numeric code from 0 to 4.
 */
package download.core;

/**
 * 下载请求对应的资源类型
 */
public enum ResourceType {
    /**
     * 视频类资源
     */
    DOWNLOAD_RESOURCE_TYPE_VIDEO(0),

    /**
     * 压缩包类资源
     */
    DOWNLOAD_RESOURCE_TYPE_ZIP(1),

    /**
     * 图片类资源
     */
    DOWNLOAD_RESOURCE_TYPE_IMAGE(2),

    /**
     * 网页类资源
     */
    DOWNLOAD_RESOURCE_TYPE_HTML(3),

    /**
     * 其他类型资源
     */
    DOWNLOAD_RESOURCE_TYPE_OTHER(4);

    /**
     * Set explicitly per constant, so reordering the constants would not change a code.
     */
    public int code;

    ResourceType(int code) {
        this.code = code;
    }
}
