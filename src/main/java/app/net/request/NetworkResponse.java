/*
 * Carries the outcome of one request: a parsed result with its raw response, or an error with a
 * null result.
 */
package app.net.request;

import app.net.request.error.ErrorInfo;
import app.net.request.network.RawNetworkResponse;

/**
 * A parsed response, or the error that took its place.
 */
public class NetworkResponse<T> {

    public final T result;
    public final RawNetworkResponse rawResponse;
    public final ErrorInfo error;

    public NetworkResponse(T result, RawNetworkResponse rawResponse) {
        this.result = result;
        this.rawResponse = rawResponse;
        this.error = null;
    }

    public NetworkResponse(ErrorInfo error) {
        this.result = null;
        // A null error leaves rawResponse null too; otherwise the error's response, such as a
        // failed status body, is kept.
        this.rawResponse = error != null ? error.response : null;
        this.error = error;
    }
}
