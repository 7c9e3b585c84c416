/*
 * Parses the raw success body into a JSONObject and re-sends it as a what-0 message, which
 * subclasses such as ApiResponseHandler intercept in sendMessage.
 */
package com.raltalia.neartour.http3;

import com.raltalia.neartour.error.ResponseException;
import com.raltalia.neartour.http2.ResponseHandler;
import com.raltalia.neartour.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * json数据回调
 *
 */
public class JsonResponseHandler extends ResponseHandler {

	private static Logger logger = new Logger("HttpRequest");
	
	@Override
	protected void sendSuccessMessage(String responseString) {
		try {
			logger.i("recv json:%s", responseString);
			// A null body becomes an empty string, which org.json cannot parse, so it also ends up
			// as a ResponseException.
			sendMessage(obtainMessage(0, new JSONObject(responseString == null ? "" : responseString)));
		} catch (JSONException e) {
			sendFailureMessage(new ResponseException(e));
		}
	}
}
