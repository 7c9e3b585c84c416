/*
 * Picks a cache directory path, creates directories and deletes file trees.
 */
package com.raltalia.neartour.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 文件工具：缓存目录（优先SD卡）与递归删除。
 */
public class FileUtil {

	/** SD卡已挂载时为 SD卡/mayi/dirName，否则为应用私有目录下的 dirName。 */
	public static String getPathSDCardFirst(Context context, String dirName) {
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return Environment.getExternalStorageDirectory().getAbsolutePath() + "/mayi/" + dirName;
		}
		return context.getFilesDir().getAbsolutePath() + File.separator + dirName;
	}

	public static boolean createDir(String path) {
		File dir = new File(path);
		// Returns true if the path is already a directory or mkdirs creates it; an existing plain
		// file at the path gives false.
		return dir.isDirectory() || dir.mkdirs();
	}

	/** 递归删除文件或目录；不存在或删除失败时返回 false。 */
	public static boolean deletE(File file) {
		if (file == null || !file.exists()) {
			return false;
		}
		// Children go first because a directory must be empty to be deleted; listFiles returns
		// null for plain files.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deletE(child);
			}
		}
		return file.delete();
	}
}
