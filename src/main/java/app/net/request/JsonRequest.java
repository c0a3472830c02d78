/*
 * Base for requests that send an optional string body, encoded as UTF-8 by the final getBody,
 * where a null body gives null; subclasses parse the response into their JSON type.
 */
package app.net.request;

import java.io.UnsupportedEncodingException;

/**
 * 包含Json body的请求类
 * 
 * 
 */
public abstract class JsonRequest<T> extends Request<T> {

  public final String requestBody;

  public JsonRequest(int method, String url, String requestBody,
      Listener<T> listener) {
    super(method, url, listener);
    this.requestBody = requestBody;
  }

  @Override
  public final byte[] getBody() {
    try {
      return requestBody == null ? null : requestBody.getBytes("utf-8");
    } catch (UnsupportedEncodingException uee) {
      return null;
    }
  }
}
