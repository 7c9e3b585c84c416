/*
 * Builds ApiRequest objects for paths relative to the configured API base URL. Every call gets
 * common parameters: a JSON client description, a timestamp, a signature over both, and an
 * optional ticket. Caller arguments are copied in as string parameters. The request comes back
 * with no response handler, so callers set one before sending. Subclasses per endpoint supply only
 * the path, the method and the arguments.
 */
package com.raltalia.neartour.http2;

import android.os.Build;
import android.util.DisplayMetrics;

import com.raltalia.neartour.MayiApplication;
import com.raltalia.neartour.rpc.RPCBase;
import com.raltalia.neartour.utils.DeviceUtil;
import com.raltalia.neartour.utils.DeviceUuidFactory;
import com.raltalia.neartour.utils.Logger;
import com.raltalia.neartour.utils.Md5Utils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestFactory {
	private static Logger logger = new Logger("HttpRequest");
	public static long lastTimeStamp = 0;
	public static long appId = 0;

	/**
	 * Hashes the client info text followed by the decimal timestamp. For example, ci "{...}" with
	 * ts 12345 hashes "{...}12345".
	 */
	private static String calculateSig(String ci, long ts) {
		return Md5Utils.Md5(ci + ts);
	}

	/**
	 * 将Map转换为JSON
	 */
	private static JSONObject convertMap2Json(Map<String, Object> map)
			throws JSONException {
		JSONObject json = new JSONObject();

		for (String key : map.keySet()) {
			Object value = map.get(key);
			if (value instanceof Map) {
				json.put(key, convertMap2Json((Map) value));
			} else {
				json.put(key, value);
			}
		}
		return json;
	}

	/**
	 * 将map的值复制到params
	 */
	private static void convertMapToRequestParam(
			Map<String, Object> arguments, RequestParams params) {
		// Values are stored with String.valueOf, so an org.json JSONObject becomes its JSON text.
		// A nested Map has its entries added as top-level keys and is also stored under its own
		// key as its toString text.
		for (String key : arguments.keySet()) {
			Object value = arguments.get(key);
			if (value instanceof Map) {
				convertMapToRequestParam((Map) value, params);
				params.put(key, String.valueOf(value));
			} else {
				params.put(key, String.valueOf(value));
			}
		}
	}

	public static ApiRequest createRequest(String path, String method,
										   Map<String, Object> arguments) {
		return createRequest(path, method, arguments, null);
	}

	public static ApiRequest createRequest(String path, String method,
										   Map<String, Object> arguments, String ticket) {
		// The path, such as "index.json", is appended to the configured API URL exactly as given.
		String url = MayiApplication.getInstance().getAppConfig().getApiUrl() + path;
		RequestParams params = new RequestParams();

		String clientInfo = getClientInfo();
		long timeStamp = getTimeStamp();
		// The same timeStamp value goes into the signature and the timeStamp parameter, so the two
		// match.
		String sign = calculateSig(clientInfo, timeStamp);

		// 公共参数
		params.put("clientInfo",getClientInfo());
		params.put("timeStamp", timeStamp + "");
		params.put("sign", sign);
		// A null ticket leaves the parameter out entirely.
		if(ticket != null){
			params.put("ticket", ticket);
		}

		// 参数
		if (arguments != null) {
			// A failure here is only logged. The request is still built with the common parameters
			// and whatever arguments were copied before the failure.
			try {
				convertMapToRequestParam(arguments, params);
			} catch (Exception ex) {
				logger.e("map转换json失败:%s", ex.toString());
			}
		}

		// The handler is null here; set it with setResponseHandler before send, or no callbacks
		// run.
		return new ApiRequest(url, method, params, null);
	}


	private static synchronized long getAppId() {
		if (appId == 0) {
			appId = (long) (Math.random() * 10000);
		}

		return appId;
	}

	/**
	 * Builds a JSON object by hand with string values for device model, OS release, screen size,
	 * device UUID, app version, channel, app name and client type. The screen size is written as
	 * width*height in pixels, e.g. "1080*1920".
	 */
	public static String getClientInfo(){
		String did = getUniqId();
		DisplayMetrics dm = MayiApplication.getAppContext().getResources().getDisplayMetrics();
		String screen = String.format("%d*%d", dm.widthPixels, dm.heightPixels);
		StringBuilder builder = new StringBuilder();
		builder.append("{");
		builder.append("\"model\":").append("\"").append(DeviceUtil.getDeviceModel()).append("\",");
		builder.append("\"os\":").append("\"").append(Build.VERSION.RELEASE).append("\",");
		builder.append("\"screen\":").append("\"").append(screen).append("\",");
		builder.append("\"did\":").append("\"").append(did).append("\",");
		builder.append("\"appVer\":").append("\"").append(MayiApplication.getInstance().getAppConfig().getAppVersion()).append("\",");
		builder.append("\"channel\":").append("\"").append(MayiApplication.getInstance().getAppConfig().getChannel()).append("\",");
		builder.append("\"appnm\":").append("\"").append(MayiApplication.getInstance().getAppConfig().getAppName()).append("\",");
		builder.append("\"clientType\":").append("\"").append("android");
		builder.append("\"}");

		return builder.toString();
	}

	private static synchronized long getTimeStamp() {
		long ts = RPCBase.getTimeStamp();
		return ts;
	}

	/**
	 * A new DeviceUuidFactory is made on each call, and its UUID becomes the did field.
	 */
	private static String getUniqId(){
		return new DeviceUuidFactory(MayiApplication.getAppContext()).getDeviceUuid().toString();
	}
}
