/*
 * Stand-in for NoHttp (bundled in the mediation SDK as com.drateno.nohttp), which no package
 * registry here serves: a small working HTTP client over HttpURLConnection with only the members
 * the SDK calls. baseUrl is the SDK's one base-URL setting: when set, it replaces the scheme and
 * host of every URL this client opens, so tests and the start reach the local server.
 */
package com.drateno.nohttp;

import com.drateno.nohttp.rest.Request;
import com.drateno.nohttp.rest.Response;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class NoHttp {
    /** e.g. "http://127.0.0.1:8080"; null leaves every URL as the code names it. */
    public static String baseUrl;

    public static Request<String> createStringRequest(String url, RequestMethod method) {
        return new Request<String>(url, method) {
            @Override
            public String parse(byte[] body) {
                return new String(body, StandardCharsets.UTF_8);
            }
        };
    }

    /** Opens the URL, with scheme and host replaced by baseUrl when it is set. */
    public static HttpURLConnection open(String url, RequestMethod method) throws IOException {
        URL target = new URL(url);
        if (baseUrl != null) {
            String file = target.getFile();
            target = new URL(baseUrl + (file.isEmpty() ? "/" : file));
        }
        HttpURLConnection connection = (HttpURLConnection) target.openConnection();
        connection.setRequestMethod(method.name());
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(20000);
        return connection;
    }

    /** Runs the request on the calling thread. */
    public static <T> Response<T> startRequestSync(Request<T> request) throws IOException {
        HttpURLConnection connection = open(request.url(), request.method());
        try {
            if (request.body() != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", request.contentType());
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(request.body().getBytes(StandardCharsets.UTF_8));
                }
            }
            int code = connection.getResponseCode();
            InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            return new Response<>(code, request.parse(readAll(in)));
        } finally {
            connection.disconnect();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (in != null) {
            try (InputStream input = in) {
                byte[] buffer = new byte[8192];
                for (int n; (n = input.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
        }
        return out.toByteArray();
    }
}
