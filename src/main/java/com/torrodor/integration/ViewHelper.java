/*
 * Static helpers with no state: one reads the stored shoot mode from the shared FieBot_Integration
 * preferences, the other sets the hint typeface.
 */
package com.torrodor.integration;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

/**
 * Small helpers of the camera screen's views.
 */
final class ViewHelper {

	/** The shoot mode stored as "Shoot_Mode" in the screen's preferences; 1 when none is stored. */
	static int loadShootMode(Main main) {
		return main.getSharedPreferences("FieBot_Integration", Context.MODE_PRIVATE).getInt("Shoot_Mode", 1);
	}

	/** The bold face the hint texts use, readable over the preview. */
	static void applyFont(TextView view) {
		view.setTypeface(Typeface.DEFAULT_BOLD);
	}
}
