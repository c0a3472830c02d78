package app.net.request;

import ads.sdk.core.foundation.log.Logger;
import app.net.request.error.ErrorInfo;
import app.net.request.network.RawNetworkResponse;
import app.net.request.util.HttpUtil;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 运行一个Json请求通过HTTP的请求，返回对象
 * 
 */
public class JsonObjectRequest extends JsonRequest<JSONObject> {

  public static final String TAG = JsonObjectRequest.class.getSimpleName();;

  /**
   * Creates a new request.
   * 
   * @param method the HTTP method to use
   * @param url URL to fetch the JSON at
   * @param requestBody A {@link String} to post with the request. Null is allowed and
   *        indicates no parameters will be posted along with request.
   * @param listener Listener to receive the JSON response
   */
  public JsonObjectRequest(int method, String url, String requestBody,
      Listener<JSONObject> listener) {
    super(method, url, requestBody, listener);
  }

  /**
   * The charset comes from the response headers. An unknown charset or invalid JSON returns error
   * code 8, which reaches onError.
   */
  @Override
  public final NetworkResponse<JSONObject> parseNetworkResponse(RawNetworkResponse response) {
    try {
      String jsonString =
          new String(response.data, HttpUtil.parseCharset(response.headers));
      // A top-level JSON array, rather than an object, fails here with JSONException and becomes
      // code 8.
      return new NetworkResponse<JSONObject>(new JSONObject(jsonString), response);
    } catch (UnsupportedEncodingException e) {
      Logger.e(TAG, e.getMessage());
      ErrorInfo error = new ErrorInfo(8, response);
      return new NetworkResponse<JSONObject>(error);
    } catch (JSONException je) {
      Logger.e(TAG, je.getMessage());
      ErrorInfo error = new ErrorInfo(8, response);
      return new NetworkResponse<JSONObject>(error);
    }
  }
}
