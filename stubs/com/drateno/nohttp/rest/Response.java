/* Stand-in for NoHttp's response (see NoHttp.java): the status code and the parsed body. */
package com.drateno.nohttp.rest;

public class Response<T> {
    private final int responseCode;
    private final T result;

    public Response(int responseCode, T result) {
        this.responseCode = responseCode;
        this.result = result;
    }

    public int responseCode() {
        return responseCode;
    }

    public T get() {
        return result;
    }
}
