/*
 * Performs synchronous, signed HTTP calls through the Apache HttpClient. request() appends a
 * clientInfo JSON string, a strictly increasing timestamp and an MD5 signature of the two. It then
 * builds a GET/DELETE with a query string or a POST with a form body, and sets a proxy or timeouts
 * based on the network state. The response is read with gzip support. Only an HTTP 200 whose JSON
 * has a "data" key is returned. Every other outcome becomes an RpcException, thrown through
 * @SneakyThrows with no throws clause. Static state shared by all instances includes mContext, the
 * timestamp counter and the transaction id.
 */
package com.raltalia.neartour.rpc;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.raltalia.neartour.MayiApplication;
import com.raltalia.neartour.http2.RequestParams;
import com.raltalia.neartour.utils.DeviceUtil;
import com.raltalia.neartour.utils.DeviceUuidFactory;
import com.raltalia.neartour.utils.Logger;
import com.raltalia.neartour.utils.Md5Utils;
import com.raltalia.neartour.utils.NetworkUtils;
import com.raltalia.neartour.utils.NetworkUtils.APNWrapper;
import com.raltalia.neartour.utils.Utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Date;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import lombok.SneakyThrows;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.ParseException;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParamBean;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class RPCBase {
	protected static String API_URL;
	protected static final String TAG = "RPCBase";
	protected static final String BOUNDARY = "---------7d4a6d158c9";
	protected static final String MULTIPART_FORM_DATA = "multipart/form-data";
	protected static Logger logger = new Logger("HttpRequest");
	protected static Context mContext;
	/**
	 * Start of the current transaction in epoch seconds; 0 means none has started yet.
	 */
	protected static long mTransid = 0;
	/**
	 * Read buffer for response bodies, reused by every request() call on the same instance.
	 */
	protected byte[] sBuffer = new byte[512];

	public RPCBase() {
	}

	/**
	 * Hashes the string with the decimal timestamp appended; for example params "{...}" and 12345
	 * hash "{...}12345".
	 */
	private static String calculateSig(String params, long timeStamp) {
		return Md5Utils.Md5(params + timeStamp);
	}

	/**
	 * Recurses into nested maps so they become nested JSONObjects. Any other value is put
	 * unchanged, and the cast assumes String keys.
	 */
	private static JSONObject convertMap2Json(Map<String, Object> map)
			throws JSONException {
		JSONObject jobj = new JSONObject();
		for (String key : map.keySet()) {
			Object obj = map.get(key);
			if (obj instanceof Map) {
				jobj.put(key, convertMap2Json((Map<String, Object>) obj));
			} else {
				jobj.put(key, obj);
			}
		}
		return jobj;
	}

	/**
	 * Flattens nested maps into the same RequestParams and also stores the nested map's
	 * String.valueOf under its own key. For example, {"a":{"b":1}} puts b="1" and a="{b=1}".
	 */
	private static void convertMapToRequestParam(Map<String, Object> map,
			RequestParams reqParam) {
		for (String key : map.keySet()) {
			Object obj = map.get(key);
			if (obj instanceof Map) {
				convertMapToRequestParam((Map<String, Object>) obj, reqParam);
				reqParam.put(key, String.valueOf(obj));
			} else {
				reqParam.put(key, String.valueOf(obj));
			}
		}
	}

	/**
	 * Builds the JSON by string concatenation with the keys model, os, screen, did, appVer,
	 * channel, appnm and clientType. screen is width*height in pixels, for example "1080*1920".
	 */
	public static String getClientInfo() {

		// get model version resolution did app Version 44*44
		String did = getUniqId();
		DisplayMetrics dm = MayiApplication.getAppContext().getResources()
				.getDisplayMetrics();
		String resolution = String.format("%d*%d", dm.widthPixels,
				dm.heightPixels);

		StringBuilder clientInfo = new StringBuilder();
		clientInfo.append("{").append("\"model\":").append("\"")
				.append(DeviceUtil.getDeviceModel()).append("\",").append("")
				.append("\"os\":").append("\"").append(Build.VERSION.RELEASE)
				.append("\",").append("").append("\"screen\":").append("\"")
				.append(resolution).append("\",").append("").append("\"did\":")
				.append("\"").append(did).append("\",").append("")
				.append("\"appVer\":").append("\"")
				.append(MayiApplication.getInstance().getAppConfig()
						.getAppVersion()).append("\",").append("")
				.append("\"channel\":").append("\"")
				.append(MayiApplication.getInstance().getAppConfig()
						.getChannel()).append("\",").append("")
				.append("\"appnm\":")
				.append("\"")
				.append(MayiApplication.getInstance().getAppConfig()
						.getAppName()).append("\",")
				.append("\"clientType\":").append("\"").append("android");
		// Closes the quoted "android" value and then the object.
		clientInfo.append("\"}");
		return clientInfo.toString();
	}

	public static long lastTimeStamp = 0;
	public static long appId = 0;

	/**
	 * Lazily picks a random id from 0 to 9999. If the random draw is 0, the next call draws again.
	 */
	private static synchronized long getAppId() {
		if (appId == 0) {
			appId = ((long) (Math.random() * 10000));
		}

		return appId;
	}

	/**
	 * Comparing the method after toUpperCase makes it case-insensitive; any method other than GET
	 * or DELETE becomes a POST. For GET and DELETE, the encoded pairs are appended directly to url
	 * with no separator, so url must already end in "?" or "&", as in ".../list?" + "a=1&b=2".
	 */
	@SneakyThrows
	private HttpUriRequest getHttpUriRequest(
			List<BasicNameValuePair> pairs, String method, String url) {
		HttpUriRequest hr = null;
		if (method.toUpperCase().equals("GET")) {
			URI uri = URI.create(url + URLEncodedUtils.format(pairs, "UTF-8"));
			logger.i("uri=%s", uri);
			System.out.println("requestUrl=" + uri);
			hr = new HttpGet(uri);
		} else if (method.toUpperCase().equals("DELETE")) {
			URI uri = URI.create(url + URLEncodedUtils.format(pairs, "UTF-8"));
			logger.i("uri=%s", uri);
			System.out.println("requestUrl=" + uri);
			hr = new HttpDelete(uri);
		} else {
			UrlEncodedFormEntity entity = null;
			try {
				entity = new UrlEncodedFormEntity(pairs, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				// RpcException is checked and is rethrown here through @SneakyThrows.
				throw new RpcException(e);
			}
			URI uri = URI.create(url);
			logger.i("uri=%s", uri);
			hr = new HttpPost(uri);
			((HttpPost) hr).setEntity(entity);
		}

		return hr;
	}

	/**
	 * Returns epoch seconds that strictly increase across calls. With lastTimeStamp 100, two calls
	 * in second 100 return 100 and 101, and a third call in second 101 returns 102, so bursts can
	 * run ahead of the clock.
	 */
	public static synchronized long getTimeStamp() {
		long c = new Date().getTime() / 1000;
		if (c <= lastTimeStamp) {
			lastTimeStamp += 1;
		} else {
			lastTimeStamp = c;
		}
		return lastTimeStamp;
	}

	/**
	 * Reuses mTransid until more than 1800 seconds have passed since it was set. Because it starts
	 * at 0, the first call always starts a new transaction.
	 */
	protected static String getTransId() {
		long currentTimeStamp = System.currentTimeMillis() / 1000;
		// 距离上次事务超过半小时，获取新的Transid
		if (currentTimeStamp - mTransid > 1800) {
			mTransid = currentTimeStamp;
		}
		return String.valueOf(mTransid);
	}

	private static String getUniqId() {
		return new DeviceUuidFactory(MayiApplication.getAppContext())
				.getDeviceUuid().toString();
	}

	/**
	 * Returns true when "result" is 0. Throws JSONException if the text is not JSON or "result" is
	 * missing or not numeric.
	 */
	protected static boolean isError(String result) throws JSONException {
		JSONObject json = new JSONObject(result);
		if (json.getInt("result") == 0) {
			return true;
		}
		return false;
	}

	/**
	 * Reads "error_info" as an int and throws JSONException if it is absent.
	 */
	protected static Integer parseError(String result) throws JSONException {
		JSONObject json = new JSONObject(result);
		return json.getInt("error_info");
	}

	/**
	 * Logs the previous id and then unconditionally starts a new transaction at the current
	 * second.
	 */
	public static String setTransId() {
		Utils.logd("setTransId:" + mTransid);
		mTransid = System.currentTimeMillis() / 1000;
		return String.valueOf(mTransid);
	}

	/**
	 * Creates a new client on every call and depends on the static mContext. With no network it
	 * throws RpcException wrapping NoSignalException. On mobile it sets only the APN proxy, if
	 * there is one. Any other state gets 60-second socket and connect timeouts and TCP no-delay.
	 */
	@SneakyThrows
	protected HttpClient getHttpClient() {
		HttpClient httpClient = new DefaultHttpClient();
		switch (NetworkUtils.getNetworkState(mContext)) {
		case NOTHING:
			System.out.println("NOTHING");
			throw new RpcException(new NoSignalException());
		case MOBILE:
			System.out.println("MOBILE");
			// If using proxy, set it.
			APNWrapper wrapper = NetworkUtils.getAPN(mContext);
			if (!TextUtils.isEmpty(wrapper.proxy)) {
				httpClient
						.getParams()
						.setParameter(
								ConnRoutePNames.DEFAULT_PROXY,
								new HttpHost(wrapper.proxy, wrapper.port));
			}
			break;

		default:
			System.out.println("WIFI");
			HttpParams params = httpClient.getParams();
			HttpConnectionParamBean paramBean = new HttpConnectionParamBean(
					params);
			paramBean.setSoTimeout(60000);
			paramBean.setConnectionTimeout(60000);
			paramBean.setTcpNoDelay(true);
			break;
		}
		return httpClient;
	}

	protected String request(List<BasicNameValuePair> pairs, String url) {
		return request(pairs, "GET", url);
	}

	/**
	 * Adds clientInfo, timeStamp and sign to the caller's list, so the list must be mutable.
	 * Reusing the same list for a second call would send these entries twice.
	 */
	@SneakyThrows
	@SuppressWarnings("deprecation")
	public String request(List<BasicNameValuePair> pairs, String method,
			String url) {

		String clientInfo = getClientInfo();
		long timeStamp = getTimeStamp();
		String sign = calculateSig(clientInfo, timeStamp);

		pairs.add(new BasicNameValuePair("clientInfo", clientInfo));
		pairs.add(new BasicNameValuePair("timeStamp", timeStamp + ""));
		pairs.add(new BasicNameValuePair("sign", sign));
		logger.i("request pairs:" + pairs + ",method:" + method + "url:" + url);

		HttpClient httpClient = null;
		String r;
		httpClient = getHttpClient();

		HttpUriRequest hr = getHttpUriRequest(pairs, method, url);
		hr.setHeader("Accept-Encoding", "gzip,deflate");

		String logStr = hr.getMethod() + " "
				+ hr.getRequestLine().getUri();
		// UrlEncodedFormEntity is repeatable, so reading it into the log string leaves the body
		// still sendable.
		if (hr instanceof HttpPost) {
			HttpEntity entity = ((HttpPost) hr).getEntity();
			try {
				logStr = String.format("HTTP %s%s", logStr,
						EntityUtils.toString(entity));
			} catch (ParseException e) {
				logger.i("" + e);
			} catch (IOException e) {
				logger.i("" + e);
			}
		}
		Utils.logd(logStr);
		HttpResponse httpResponse;
		try {
			httpResponse = httpClient.execute(hr);

			StatusLine MStatusLine = httpResponse.getStatusLine();

			final int MStatusCode = MStatusLine.getStatusCode();

			// The message includes the code, for example "Invalid response from server: 404". The
			// exception's statusCode stays -1.
			if (MStatusCode != HttpStatus.SC_OK) {
				if (httpClient != null) {
					httpClient.getConnectionManager().shutdown();
				}
				throw new RpcException(String.format(
						"Invalid response from server: %s",
						MStatusLine.getStatusCode()));
			}

			HttpEntity entity = httpResponse.getEntity();
			InputStream inputStream = entity.getContent();
			ByteArrayOutputStream content = new ByteArrayOutputStream();
			// Matches "gzip" anywhere in Content-Encoding, ignoring case, and decompresses only in
			// that case.
			Header header = httpResponse.getFirstHeader("Content-Encoding");

			if (header != null
					&& header.getValue().toLowerCase().indexOf("gzip") > -1) {
				inputStream = new GZIPInputStream(inputStream);
			}

			// Read response into a buffered stream

			int readBytes = 0;

			while ((readBytes = inputStream.read(sBuffer)) != -1) {

				content.write(sBuffer, 0, readBytes);

			}

			byte[] bytes = content.toByteArray();

			content.flush();

			content.close();

			inputStream.close();

			// Decodes with the platform default charset.
			String resultText = new String(bytes);
			logger.i("result:%s", resultText);
			JSONObject result = new JSONObject(resultText);
			// result error
			if (!result.has("data")) {
				JSONObject jsonError = result.optJSONObject("error");
				int errCode = jsonError != null ? jsonError.optInt("errorCode") : 0;
				if (errCode == 1002) {// ticket失效的广播
					Intent intent = new Intent("TICKET_EXPIRE_ACTION");
					MayiApplication.getAppContext().sendBroadcast(intent);
				}
				throw new RpcException(result);
			}
			r = resultText;
		} catch (ClientProtocolException e) {
			logger.i("" + e);
			throw new RpcException(e);
		} catch (IOException e) {
			logger.i("" + e);
			throw new RpcException(e);
		} catch (Exception e) {
			logger.i("" + e);
			throw new RpcException(e);
		} finally {
			// Shuts down the connection manager on every path, including after a non-200 response
			// already did so.
			if (httpClient != null) {
				httpClient.getConnectionManager().shutdown();
			}
		}
		return r;
	}

}
