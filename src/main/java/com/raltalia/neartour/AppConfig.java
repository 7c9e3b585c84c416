/*
 * Reads app settings from the config.properties asset once, at construction, and answers lookups
 * from them. It also reports version and channel details taken from the package manager. The four
 * URL getters all return the same api_base_url value.
 */
package com.raltalia.neartour;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.AssetManager;

import com.raltalia.neartour.utils.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class AppConfig {
	private static final Logger logger = new Logger(AppConfig.class);
	private Context appContext;
	private Properties properties;

	public AppConfig(Context context) throws IOException {
		this.appContext = context;

		properties = new Properties();
		AssetManager assets = context.getAssets();
		// Throws IOException if the asset is missing. The finally block closes the stream even
		// when parsing fails.
		InputStream is = assets.open("config.properties");
		try {
			properties.load(is);
		} finally {
			is.close();
		}
	}

	/**
	 * Static, so the first channel resolved is shared by every instance for the life of the
	 * process.
	 */
	private static String cachedChannel = null;

	public String getVersionName() {
		PackageManager pm = appContext.getPackageManager();
		PackageInfo packageInfo;
		try {
			packageInfo = pm.getPackageInfo(appContext.getPackageName(), 0);
		} catch (NameNotFoundException e) {
			logger.e("get client version failed:" + e);
			return "unknown version";
		}
		return packageInfo.versionName;
	}
	//读取渠道号并缓存
	public String getChannel() {
		if (cachedChannel != null) {
			return cachedChannel;
		} else {
			try {
				PackageManager pm = appContext.getPackageManager();
				// Any failure here, including an absent metadata bundle, falls back to the fixed
				// default channel string. That default is then cached just like a real value.
				ApplicationInfo appInfo = pm.getApplicationInfo(appContext.getPackageName(), PackageManager.GET_META_DATA);
				Object channelObj = appInfo.metaData.get("UMENG_CHANNEL");
				if(channelObj != null) {
					cachedChannel = channelObj.toString();
				} else {
					cachedChannel = "000000";
				}
			} catch (Exception e) {
				e.printStackTrace();
				cachedChannel = "000000";
			}
			return cachedChannel;
		}
	}

	public String getAppName() {
		return properties.getProperty("app_name");
	}

	public String getApiBaseUrl() {
		return properties.getProperty("api_base_url");
	}

	public String getBaseUrl() {
		return getApiBaseUrl();
	}

	public String getServerUrl() {
		return getApiBaseUrl();
	}

	public String getApiUrl() {
		return getApiBaseUrl();
	}

	public String getAppVersion() {
		return getVersionName();
	}

	public int getHttpTimeout() {
		// parseInt throws NumberFormatException if the key is absent or its value is not an
		// integer.
		return Integer.parseInt(properties.getProperty("http_timeout"));
	}
}
