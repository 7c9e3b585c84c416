/*
 * Unwraps the API's JSON envelope. A what-0 message whose object has an "error" key becomes an
 * ApiException failure; otherwise only the "data" object is passed on.
 */
package com.raltalia.neartour.http3;

import android.os.Message;

import com.raltalia.neartour.error.ApiException;

import org.json.JSONObject;

/**
 * api数据回调，处理一些统一异常
 *
 */
public class ApiResponseHandler extends JsonResponseHandler {

	@Override
	protected void sendMessage(Message msg) {
		if (msg.what == 0) {
			JSONObject json = (JSONObject) msg.obj;
			if (json.has("error")) {
				// 发生异常
				int errorCode = json.optJSONObject("error").optInt("errorCode");
				String message = json.optJSONObject("error").optString("message");
				sendFailureMessage(new ApiException(errorCode, message));
			} else {
				// 将data部份转给后面的回调
				super.sendMessage(obtainMessage(0, json.optJSONObject("data")));
			}
		} else {
			super.sendMessage(msg);
		}
	}

}
