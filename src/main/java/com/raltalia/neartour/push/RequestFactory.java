/*
 * Builds the three device-token ApiRequests. Each one sends the token plus a "type" parameter to a
 * fixed relative path using the inherited createRequest.
 */
package com.raltalia.neartour.push;

import com.raltalia.neartour.MayiApplication;
import com.raltalia.neartour.http2.ApiRequest;

import java.util.Hashtable;

public class RequestFactory extends com.raltalia.neartour.http2.RequestFactory {

	/**
	 * Only the bind request passes the current user's ticket, which makes
	 * MayiApplication.getCurrentUser() a requirement at call time. Its type is "android".
	 */
	public static ApiRequest createBindUserAndTokenRequest(String token,
			long userid) {
		Hashtable<String, Object> params = new Hashtable<String, Object>();
		params.put("token", token);
		params.put("type", "android");
		String urlpath = "device.json";
		return createRequest(urlpath, "POST", params, MayiApplication
				.getCurrentUser().ticket());
	}

	/**
	 * Uses DELETE on "devices" with type "unbinding" and no ticket, unlike the POST to
	 * "device.json" used for binding.
	 */
	public static ApiRequest createUnbindTokenRequest(String token) {
		Hashtable<String, Object> params = new Hashtable<String, Object>();
		params.put("token", token);
		params.put("type", "unbinding");
		String urlpath = "devices";
		return createRequest(urlpath, "DELETE", params);
	}

	public static ApiRequest createUploadTokenRequest(String token) {
		Hashtable<String, Object> params = new Hashtable<String, Object>();
		params.put("token", token);
		params.put("type", "android");
		String urlpath = "device.json/upload";
		return createRequest(urlpath, "POST", params);
	}
}
