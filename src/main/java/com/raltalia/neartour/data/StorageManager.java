package com.raltalia.neartour.data;

import android.content.Context;

/**
 * 本地存储管理（单例，持有应用上下文）。
 */
public class StorageManager {
	private static StorageManager instance;
	private final Context context;

	private StorageManager(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized StorageManager getInstance(Context context) {
		if (instance == null) {
			instance = new StorageManager(context);
		}
		return instance;
	}
}
