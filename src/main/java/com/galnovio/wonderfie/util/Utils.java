/*
 * Reads the device id from secure settings and formats dates.
 */
package com.galnovio.wonderfie.util;

import android.provider.Settings;

import com.galnovio.wonderfie.WFApp;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Device and date helpers.
 */
public final class Utils {

	/** The device's ANDROID_ID. */
	public static String getDeviceId() {
		return Settings.Secure.getString(WFApp.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public static String formatDate(Date date, String pattern) {
		// Locale.US keeps digits and month names the same on every device. A new formatter per
		// call shares none between threads.
		return new SimpleDateFormat(pattern, Locale.US).format(date);
	}

	private Utils() {
	}

}
