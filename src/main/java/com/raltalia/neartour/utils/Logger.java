/*
 * Per-class logger tagged with the simple class name; it drops messages below the instance level,
 * and all of them when the static switch is off.
 */
package com.raltalia.neartour.utils;

import android.util.Log;

/**
 * 日志工具：以类名为标签，按printf格式输出。
 */
public class Logger {

	private static boolean enable = true;
	private final String tag;
	private int level = Log.VERBOSE;

	public Logger(Class<?> clazz) {
		this(clazz.getSimpleName());
	}

	/**
	 * level为最低输出级别，取android.util.Log中的常量。
	 */
	public Logger(Class<?> clazz, int level) {
		// With level Log.WARN, i calls are dropped and e calls are kept.
		this(clazz.getSimpleName());
		this.level = level;
	}

	public Logger(String tag) {
		this.tag = tag;
	}

	public static boolean isLoggerEnable() {
		return enable;
	}

	public void i(String format, Object... args) {
		if (enable && level <= Log.INFO) {
			// With no args the format is logged as is, so a stray % in a plain message cannot make
			// String.format throw.
			Log.i(tag, args.length == 0 ? format : String.format(format, args));
		}
	}

	public void e(String format, Object... args) {
		if (enable && level <= Log.ERROR) {
			Log.e(tag, args.length == 0 ? format : String.format(format, args));
		}
	}
}
