package com.drateno.android.ops.net;

import com.drateno.nohttp.rest.Response;

public interface HttpListener<T> {
    void onSucceed(int what, Response<T> response);

    /**
     * The response is null when no answer came back at all.
     */
    void onFailed(int what, Response<T> response);
}
