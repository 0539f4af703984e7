/*
 * Reads pixel sizes, aspect ratio and orientation from the current resources' display metrics and
 * configuration.
 */
package com.galnovio.wonderfie.util;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen sizes and shape.
 */
public final class ScreenUtils {

	public static int getScreenWidth(Context context) {
		// The pixel width in the current orientation, so it trades places with the height on
		// rotation.
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	/** The long side over the short side, times 100: 177 for a 16:9 screen, 133 for 4:3. */
	public static int getRatio(Activity activity) {
		DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
		int longSide = Math.max(metrics.widthPixels, metrics.heightPixels);
		int shortSide = Math.min(metrics.widthPixels, metrics.heightPixels);
		// Integer division truncates: 2340×1080 gives 234000 / 1080 = 216, whatever the
		// orientation.
		return longSide * 100 / shortSide;
	}

	/** The screen's orientation: Configuration.ORIENTATION_PORTRAIT (1) or _LANDSCAPE (2). */
	public static int getType(Activity activity) {
		return activity.getResources().getConfiguration().orientation;
	}
}
