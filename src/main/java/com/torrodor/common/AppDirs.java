/*
 * Static helper that makes each given folder with File.mkdirs, parents included.
 */
package com.torrodor.common;

import java.io.File;

/**
 * The app's folders, created once by the camera screen.
 */
public final class AppDirs {

	public static void setup(String root, String data, String cache, String photo, String icon,
			String capture, String gallery) {
		// An existing folder makes mkdirs return false, which is ignored, so a repeated call
		// changes nothing.
		for (String dir : new String[] { root, data, cache, photo, icon, capture, gallery }) {
			new File(dir).mkdirs();
		}
	}
}
