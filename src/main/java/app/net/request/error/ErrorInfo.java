package app.net.request.error;

import app.net.request.network.RawNetworkResponse;

/**
 * A failed request: -2 cancelled, 4 I/O, file or HTTP error, 8 bad charset or JSON.
 */
public class ErrorInfo extends Exception {

    public final int errorCode;
    public final RawNetworkResponse response;

    public ErrorInfo(int errorCode, RawNetworkResponse response) {
        super("error " + errorCode);
        this.errorCode = errorCode;
        this.response = response;
    }
}
