/*
 * Thin static wrappers over android.util.Log at the debug, info, warn and error levels; log maps
 * to info, and the tag is the class's simple name, e.g. ApnManager.
 */
package com.galnovio.wonderfie.log;

import android.util.Log;

/**
 * Writes to the Android log, tagged with the simple name of the calling class.
 */
public final class Logger {

	public static void debug(Class<?> cls, String message) {
		Log.d(cls.getSimpleName(), message);
	}

	public static void log(Class<?> cls, String message) {
		Log.i(cls.getSimpleName(), message);
	}

	public static void warn(Class<?> cls, String message) {
		Log.w(cls.getSimpleName(), message);
	}

	public static void error(Class<?> cls, String message) {
		Log.e(cls.getSimpleName(), message);
	}

	private Logger() {
	}

}
