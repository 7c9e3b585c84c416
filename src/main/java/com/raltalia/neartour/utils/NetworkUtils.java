/*
 * Classifies the active connection and reads the system default proxy host and port.
 */
package com.raltalia.neartour.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;

/**
 * 网络状态工具：当前连接类型与移动网络的APN代理。
 */
public class NetworkUtils {

	public enum NetworkConnectType {
		NOTHING, MOBILE, WIFI
	}

	public static class APNWrapper {
		public String proxy;
		public int port;
	}

	public static NetworkConnectType getNetworkConnectType(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		// No connectivity service, no active network, or a network that is not yet connected all
		// count as NOTHING.
		if (info == null || !info.isConnected()) {
			return NetworkConnectType.NOTHING;
		}
		// Every connected type other than Wi-Fi, Ethernet included, is reported as MOBILE.
		return info.getType() == ConnectivityManager.TYPE_WIFI ? NetworkConnectType.WIFI : NetworkConnectType.MOBILE;
	}

	public static NetworkConnectType getNetworkState(Context context) {
		return getNetworkConnectType(context);
	}

	@SuppressWarnings("deprecation")
	public static APNWrapper getAPN(Context context) {
		APNWrapper wrapper = new APNWrapper();
		// Host and port come from the deprecated system-wide Proxy defaults.
		wrapper.proxy = Proxy.getDefaultHost();
		wrapper.port = Proxy.getDefaultPort();
		return wrapper;
	}
}
