package com.torrodor.common;

import java.io.File;

/**
 * The app's folders, set once by the camera screen and created on the way.
 */
public final class AppDirs {
	public static String rootDir, dataDir, cacheDir, photoDir, iconDir, captureDir, galleryDir;

	public static void setup(String root, String data, String cache, String photo, String icon,
			String capture, String gallery) {
		rootDir = root;
		dataDir = data;
		cacheDir = cache;
		photoDir = photo;
		iconDir = icon;
		captureDir = capture;
		galleryDir = gallery;
		for (String dir : new String[] { root, data, cache, photo, icon, capture, gallery }) {
			new File(dir).mkdirs();
		}
	}
}
