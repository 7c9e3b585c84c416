/*
 * Reports the device model via Build.MODEL, read on each call.
 */
package com.raltalia.neartour.utils;

import android.os.Build;

/**
 * 设备信息工具
 */
public class DeviceUtil {

	public static String getDeviceModel() {
		return Build.MODEL;
	}
}
