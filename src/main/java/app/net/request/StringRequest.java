/*
 * Sends an optional string body as UTF-8 and returns the response body decoded as a String.
 */
package app.net.request;

import ads.sdk.core.foundation.log.Logger;
import app.net.request.error.ErrorInfo;
import app.net.request.network.RawNetworkResponse;
import app.net.request.util.HttpUtil;

import java.io.UnsupportedEncodingException;

/**
 * 在String返回的请求发送类
 * 
 */
public class StringRequest extends Request<String> {

  public static final String TAG = StringRequest.class.getSimpleName();;

  public String body;

  public StringRequest(int method, String url, String body, Listener<String> listener) {
    super(method, url, listener);
    this.body = body;
  }

  @Override
  public final NetworkResponse<String> parseNetworkResponse(RawNetworkResponse response) {
    try {
      // The charset comes from the response headers; a charset name the JVM does not support gives
      // an error response instead of a String.
      String parsed = new String(response.data,
          HttpUtil.parseCharset(response.headers));
      return new NetworkResponse<String>(parsed, response);
    } catch (UnsupportedEncodingException e) {
      Logger.e(TAG, e.getMessage());
      ErrorInfo error = new ErrorInfo(8, response);
      return new NetworkResponse<String>(error);
    }
  }

  @Override
  public final byte[] getBody() {
    try {
      // A null body means no request body; UTF-8 is always available, so the catch does not fire
      // in practice.
      return body == null ? null : body.getBytes("utf-8");
    } catch (UnsupportedEncodingException uee) {
      return null;
    }
  }
}
