/*
 * Holds a response's status, headers and still-open body stream so Request.parseResponseBody can
 * read and close it; contentLength is the server's value, -1 when unknown.
 */
package app.net.request.network;

import app.net.request.header.HttpHeader;

import java.io.InputStream;
import java.util.List;

/**
 * An HTTP response whose body is still a stream.
 */
public class HttpResponse {

    public final int statusCode;
    public final List<HttpHeader> headers;
    public InputStream content;
    public final long contentLength;

    public HttpResponse(int statusCode, List<HttpHeader> headers, InputStream content, long contentLength) {
        this.statusCode = statusCode;
        this.headers = headers;
        this.content = content;
        this.contentLength = contentLength;
    }

    public List<HttpHeader> getHeaders() {
        return headers;
    }
}
