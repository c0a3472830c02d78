package app.net.request;

import ads.sdk.core.foundation.log.Logger;
import app.net.request.error.ErrorInfo;
import app.net.request.network.RawNetworkResponse;
import app.net.request.util.HttpUtil;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * json数组请求发送类
 * 
 */
public class JsonArrayRequest extends JsonRequest<JSONArray> {

  public static final String TAG = JsonArrayRequest.class.getSimpleName();;

  /**
   * Creates a new request.
   * 
   * @param method the HTTP method to use
   * @param url URL to fetch the JSON at
   * @param requestBody A {@link String} to post with the request. Null is allowed and
   *        indicates no parameters will be posted along with request.
   * @param listener Listener to receive the JSON response
   */
  public JsonArrayRequest(int method, String url, String requestBody, Listener<JSONArray> listener) {
    super(method, url, requestBody, listener);
  }

  /**
   * An unknown charset or malformed JSON becomes error code 8 instead of throwing, so the queue
   * delivers it through onError.
   */
  @Override
  public final NetworkResponse<JSONArray> parseNetworkResponse(RawNetworkResponse response) {
    try {
      String jsonString =
          new String(response.data, HttpUtil.parseCharset(response.headers));
      // A top-level JSON object, rather than an array, fails here with JSONException and becomes
      // code 8.
      return new NetworkResponse<>(new JSONArray(jsonString), response);
    } catch (UnsupportedEncodingException e) {
      Logger.e(TAG, e.getMessage());
      ErrorInfo error = new ErrorInfo(8, response);
      return new NetworkResponse<JSONArray>(error);
    } catch (JSONException je) {
      Logger.e(TAG, je.getMessage());
      ErrorInfo error = new ErrorInfo(8, response);
      return new NetworkResponse<JSONArray>(error);
    }
  }
}
