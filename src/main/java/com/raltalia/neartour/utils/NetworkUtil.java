/*
 * Applies the system default proxy to an HttpClient only on a mobile connection; a null context,
 * Wi-Fi or no connection leaves the client untouched.
 */
package com.raltalia.neartour.utils;

import android.content.Context;
import android.text.TextUtils;

import org.apache.http.HttpHost;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.params.ConnRoutePNames;

/** 按当前网络给HttpClient设置代理：移动网络且APN带代理时使用该代理(同RPCBase)。 */
public class NetworkUtil {
	public static void setupNetwork(Context context, HttpClient client) {
		if (context == null || NetworkUtils.getNetworkState(context) != NetworkUtils.NetworkConnectType.MOBILE) {
			return;
		}
		NetworkUtils.APNWrapper apn = NetworkUtils.getAPN(context);
		// isEmpty also covers a null proxy host.
		if (!TextUtils.isEmpty(apn.proxy)) {
			client.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, new HttpHost(apn.proxy, apn.port));
		}
	}
}
