/*
 * Reads values from row maps and JSONObjects, with toNumber doing every number conversion. Also
 * holds a Base64 encoder and a dp-to-px converter.
 */
package com.galnovio.wonderfie.util;

import android.content.Context;

import com.galnovio.wonderfie.payment.channel.alipay.Base64;

import org.json.JSONObject;

import java.util.Map;

/**
 * Value readers for server rows (a missing key gives the default, a number may be stored as text),
 * Base64 text and dp to px.
 */
public final class JsonUtils {

	/** Base64 text of the bytes. */
	public static String encode(byte[] bytes) {
		return Base64.encode(bytes);
	}

	public static String getString(Map<String, Object> data, String key, String defValue) {
		Object value = data != null ? data.get(key) : null;
		// Any non-null value is turned into text by toString, so a Double 5.0 reads as "5.0".
		return value != null ? value.toString() : defValue;
	}

	/** The value as a float, 0 if missing or not a number. */
	public static float getFloat(Map<String, Object> data, String key) {
		Double value = toNumber(data != null ? data.get(key) : null);
		return value != null ? value.floatValue() : 0f;
	}

	public static int getInt(Map<String, Object> data, String key, int defValue) {
		Double value = toNumber(data != null ? data.get(key) : null);
		// intValue truncates toward zero and clamps: " 3.9 " gives 3, "-3.9" gives -3, and 1e10
		// gives Integer.MAX_VALUE.
		return value != null ? value.intValue() : defValue;
	}

	public static int getInt(JSONObject json, String key, int defValue) {
		Double value = toNumber(json != null ? json.opt(key) : null);
		return value != null ? value.intValue() : defValue;
	}

	/** dp to px with the display's density, rounded. */
	public static int dpToPx(Context context, float dp) {
		// At density 2.0, 48 dp gives 96 px; at 1.5 it gives 72.
		return Math.round(dp * context.getResources().getDisplayMetrics().density);
	}

	private static Double toNumber(Object value) {
		if (value instanceof Number) {
			return ((Number) value).doubleValue();
		}
		if (value instanceof String) {
			try {
				// Trimming lets text with surrounding spaces parse. Text that is not a number, a
				// Boolean, or any other type gives null.
				return Double.valueOf(((String) value).trim());
			} catch (NumberFormatException e) {
				return null;
			}
		}
		return null;
	}
}
