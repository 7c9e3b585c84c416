/*
 * Reads a Java-serialized String from uuid.ser in the application's external directory, returning
 * null when the file is missing or when opening, deserializing or casting fails.
 */
package com.raltalia.neartour.utils;

import com.raltalia.neartour.MayiApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;

public class SerializableUtils {

	private static final String TAG = "SerializableUtils";

	private static final String UUID_FILE = "uuid.ser";

	public static String readUUID() {
		String uuid = null;
		try {
			String path = MayiApplication.getExternalAppDirectory() + "/";
			File file = new File(path + UUID_FILE);
			if (!file.exists()) {
				Utils.logd(TAG, "file not exists.");
				return uuid;
			}
			FileInputStream fis = new FileInputStream(file);
			try {
				ObjectInputStream ois = new ObjectInputStream(fis);
				uuid = (String) ois.readObject();
				 Utils.logd(TAG, "uuid="+uuid);
			} finally {
				// The finally block closes the file stream even when deserialization throws.
				fis.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return uuid;
	}
}
