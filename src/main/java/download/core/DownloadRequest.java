package download.core;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Represents a request for downloading a file from a specified URL.
 *
 * @param <T> The type of data associated with the request
 */
public class DownloadRequest<T> {
    public String tag;
    /**
     * The only constructor always overwrites this default of 100.
     */
    public int priority = 100;
    public T data;
    public String url;
    public String filePath;
    public ResourceType resourceType;
    /**
     * The URL reduced to protocol, host and path; empty if the URL is malformed.
     */
    public String normalizedUrl;

    /**
     * Constructor for the DownloadRequest class.
     *
     * @param data         The data payload associated with the download request.
     * @param url          The URL of the download.
     * @param filePath     The file path where the downloaded file will be saved.
     * @param priority     The priority of the download.
     * @param resourceType 下载资源类型
     */
    public DownloadRequest(T data, String url, String filePath, int priority, ResourceType resourceType) {
        this.data = data;
        this.url = url;
        this.filePath = filePath;
        this.priority = priority;
        this.resourceType = resourceType;
        try {
            URL parsedUrl = new URL(url);
            // Port, user info, query and fragment are dropped. URLs that differ only in those
            // parts normalize to the same value, and so get the same task key.
            normalizedUrl = parsedUrl.getProtocol() + "://" + parsedUrl.getHost() + parsedUrl.getPath();
        } catch (MalformedURLException e) {
            // An empty value makes DownloadTask.enqueue skip hashing and use the empty key.
            normalizedUrl = "";
        }
    }
}
