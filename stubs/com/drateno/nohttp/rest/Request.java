/* Stand-in for NoHttp's request (see NoHttp.java): URL, method and an optional text body. */
package com.drateno.nohttp.rest;

import com.drateno.nohttp.RequestMethod;

public abstract class Request<T> {
    private final String url;
    private final RequestMethod method;
    private String body;
    private String contentType;

    protected Request(String url, RequestMethod method) {
        this.url = url;
        this.method = method;
    }

    public void setDefineRequestBody(String body, String contentType) {
        this.body = body;
        this.contentType = contentType;
    }

    public String url() {
        return url;
    }

    public RequestMethod method() {
        return method;
    }

    public String body() {
        return body;
    }

    public String contentType() {
        return contentType;
    }

    /** Turns the response body into the request's result type. */
    public abstract T parse(byte[] body);
}
