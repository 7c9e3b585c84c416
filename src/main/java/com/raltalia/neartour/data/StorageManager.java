/*
 * Lazy process-wide singleton: the first getInstance call creates it under the class lock, and
 * later calls return that same instance.
 */
package com.raltalia.neartour.data;

import android.content.Context;

/**
 * 本地存储管理（单例）。
 */
public class StorageManager {
	private static StorageManager instance;

	public static synchronized StorageManager getInstance(Context context) {
		if (instance == null) {
			instance = new StorageManager();
		}
		return instance;
	}
}
