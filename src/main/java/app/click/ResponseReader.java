/*
 * Reads an HTTP response body into a string and keeps per-request data beside it. The constructor
 * loads the setting for the current app id from ConfigManager, falling back to its default
 * setting. readBody optionally unzips the stream, joins its lines, and on failure records the
 * error in a new header. requestUrl, enabled and unitSetting are held for callers and are not read
 * by readBody.
 */
package app.click;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.zip.GZIPInputStream;

import app.ads.sdk.core.context.SdkContext;
import app.ads.sdk.setting.ConfigManager;
import app.setting.ParamAppender;

public  class ResponseReader {

	public String requestUrl;

	public ParamAppender unitSetting;
	public boolean enabled = true;


	public HttpResponseHeader header;
	
	
	public ResponseReader() {
		super();
		ConfigManager configManager = ConfigManager.getInstance();
		unitSetting = configManager.getSetting(SdkContext.getInstance().getAppId());
		
		//如果为空，设为默认设置
		if(unitSetting==null)
		unitSetting = configManager.getDefaultSetting();
	}

	
	/**
	 * headers
	 */
	public static final class HttpResponseHeader {
		
		 public String contentType;

		 
		    /**
		     * Content length
		     */
		    public int contentLength;
		 
		    /**
		     * HTTP response status code
		     */
		    public int statusCode;

		    /**
		     * Redirect location
		     */
		    public String location;
		   
		    public String contentEncoding;

		    public String body;

		    public String referer;

		    public String errorMessage;

		    /**
		     * Neither summary includes body or errorMessage; toString only adds a heading in front
		     * of the same fields.
		     */
		    public final String toShortString() {
		        return "statusCode=" + statusCode + ", location=" + location + ", contentType="
		        		+ contentType + ", contentLength=" + contentLength + ", contentEncoding="
		                + contentEncoding + ", referer=" + referer;
		    }

		    @Override
		    public final String toString() {
		        return "http response header：...\nstatusCode=" + statusCode + ", location=" + location
		                + ", contentType=" + contentType + ", contentLength=" + contentLength + ", contentEncoding="
		                + contentEncoding + ", referer=" + referer ;
		    }
	}
	
	
	public final String readBody(InputStream is, boolean isGzip) {
		BufferedReader bufferedReader = null;
		StringBuilder content = new StringBuilder();
		try {

			// A stream that is not gzip makes this constructor throw, which is caught below, so
			// the result is "" with the error recorded.
			if (isGzip) {
				is = new GZIPInputStream(is);
			}

			// No charset is given, so the platform default charset decodes the bytes.
			bufferedReader = new BufferedReader(new InputStreamReader(is));

			String line;
			// readLine drops line terminators, so lines are joined with no separator: "a\nb"
			// becomes "ab".
			while ((line = bufferedReader.readLine()) != null) {
				content.append(line);
			}
		} catch (Exception e) {
			// An existing header keeps its old errorMessage; only a missing header gets this
			// error.
			if(header ==null){
	    		header= new HttpResponseHeader();
	    		header.errorMessage = e.getMessage();
	    	}
			e.printStackTrace();				
		} finally {
			// Closing the reader also closes the wrapped stream, including the caller's stream.
			if (bufferedReader != null) {
				try {
					bufferedReader.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		// After an error this holds whatever was read before it, possibly the empty string.
		return content.toString();
	}

	
}
