package com.selderia.common.util;

import android.util.Log;

/**
 * Writes to the Android log under a tag: the simple name of the class it was made for, or the
 * name given.
 */
public class Logger {

	private final String tag;

	private Logger(String tag) {
		this.tag = tag;
	}

	public static Logger getLogger(Class<?> clazz) {
		return new Logger(clazz.getSimpleName());
	}

	public static Logger getLogger(String name) {
		return new Logger(name);
	}

	public void debug(String message) {
		Log.d(tag, String.valueOf(message));
	}

	public void info(String message) {
		Log.i(tag, String.valueOf(message));
	}
}
