package app.net.request.network;

import app.net.request.header.HttpHeader;

import java.util.List;

/**
 * Status, body bytes and headers of one HTTP response.
 */
public class RawNetworkResponse {

    public final int statusCode;
    public final byte[] data;
    public final List<HttpHeader> headers;

    public RawNetworkResponse(int statusCode, byte[] data, List<HttpHeader> headers) {
        this.statusCode = statusCode;
        this.data = data;
        this.headers = headers;
    }
}
