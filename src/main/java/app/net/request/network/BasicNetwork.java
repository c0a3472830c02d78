/*
 * Sends a request over HttpURLConnection and turns the reply into a RawNetworkResponse.
 * performRequest sets the default headers, copies the request's headers and body onto the
 * connection, then reads the status and headers. A 2xx body goes to the request's
 * parseResponseBody, which unzips gzip; any other status is read in full here and thrown as an
 * ErrorInfo. The connection is disconnected on every path, including thrown errors.
 */
package app.net.request.network;

import app.net.request.Delivery;
import app.net.request.Request;
import app.net.request.Transport;
import app.net.request.cache.Cache;
import app.net.request.error.ErrorInfo;
import app.net.request.header.HttpHeader;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Runs one request over HttpURLConnection: method 0 is GET, 1 is POST.
 */
public class BasicNetwork implements Transport {

    public final Cache cache;
    public final Delivery delivery;

    public BasicNetwork(Cache cache, Delivery delivery) {
        this.cache = cache;
        this.delivery = delivery;
    }

    /**
     * A status outside 2xx becomes error code 4 carrying the response.
     */
    public RawNetworkResponse performRequest(Request<?> request) throws IOException, ErrorInfo {
        // Runs first so Connection: close and Charset: UTF-8 replace any caller values before the
        // headers are copied below.
        request.setDefaultHeaders();
        HttpURLConnection conn = (HttpURLConnection) new URL(request.url).openConnection();
        try {
            conn.setRequestMethod(request.method == 1 ? "POST" : "GET");
            // The same timeout applies to connecting and to each read; HttpURLConnection treats 0
            // as no limit.
            conn.setConnectTimeout(request.retryPolicy.timeoutMs);
            conn.setReadTimeout(request.retryPolicy.timeoutMs);
            for (Map.Entry<String, String> header : request.headers.entrySet()) {
                conn.setRequestProperty(header.getKey(), header.getValue());
            }
            byte[] body = request.getBody();
            if (body != null) {
                // The form-encoded Content-Type is only a default; a Content-Type the request set
                // itself was already copied above and wins.
                if (!request.headers.containsKey("Content-Type")) {
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                }
                conn.setDoOutput(true);
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(body);
                }
            }
            int status = conn.getResponseCode();
            List<HttpHeader> headers = new ArrayList<>();
            for (Map.Entry<String, List<String>> field : conn.getHeaderFields().entrySet()) {
                // HttpURLConnection lists the status line under a null key, which is skipped so it
                // does not become a header.
                if (field.getKey() != null) {
                    for (String value : field.getValue()) {
                        headers.add(new HttpHeader(field.getKey(), value));
                    }
                }
            }
            // For 400 and above the body is only available through getErrorStream, which may be
            // null when there is none.
            InputStream content = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
            // Example: a 304 or a 500 throws code 4 with whatever body was read, while a 200
            // continues to parsing.
            if (status < 200 || status > 299) {
                byte[] data = content == null ? new byte[0] : readAll(content);
                throw new ErrorInfo(4, new RawNetworkResponse(status, data, headers));
            }
            HttpResponse response = new HttpResponse(status, headers, content, conn.getContentLengthLong());
            return new RawNetworkResponse(status, request.parseResponseBody(response, delivery), headers);
        } finally {
            conn.disconnect();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try (InputStream stream = in) {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            for (int n; (n = stream.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }
}
