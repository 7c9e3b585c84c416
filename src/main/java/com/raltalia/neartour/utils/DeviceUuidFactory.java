/*
 * Keeps one device UUID in a static field shared by all instances. The first constructor call
 * loads it from device_id.xml, or creates it and saves it there.
 */
package com.raltalia.neartour.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * 设备唯一标识：首次生成后保存在偏好设置中，之后一直使用同一个值。
 */
public class DeviceUuidFactory {

	private static final String PREFS_FILE = "device_id.xml";
	private static final String PREFS_DEVICE_ID = "device_id";
	private static UUID uuid;

	public DeviceUuidFactory(Context context) {
		if (uuid == null) {
			synchronized (DeviceUuidFactory.class) {
				SharedPreferences prefs = context.getSharedPreferences(PREFS_FILE, 0);
				String id = prefs.getString(PREFS_DEVICE_ID, null);
				if (id == null) {
					id = UUID.randomUUID().toString();
					// commit writes synchronously, so the id is on disk before the UUID is used.
					prefs.edit().putString(PREFS_DEVICE_ID, id).commit();
				}
				uuid = UUID.fromString(id);
			}
		}
	}

	public UUID getDeviceUuid() {
		return uuid;
	}
}
