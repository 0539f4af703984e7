/*
 * Builds every folder path with one helper, which creates the folder on each call and appends a
 * slash.
 */
package com.galnovio.wonderfie.util;

import android.os.Environment;

import java.io.File;

/**
 * The app's folders under external storage's "Fiedora"; each path ends in "/" and the folder is
 * created when asked for.
 */
public final class PathUtils {

	private static String dir(String name) {
		File dir = new File(Environment.getExternalStorageDirectory(), "Fiedora/" + name);
		// mkdirs also makes missing parent folders and leaves an existing folder as it is.
		dir.mkdirs();
		// File drops a trailing separator, so getRootDir returns ".../Fiedora/" and getPreviewDir
		// returns ".../Fiedora/Preview/".
		return dir.getPath() + "/";
	}

	public static String getRootDir() {
		return dir("");
	}

	public static String getDataDir() {
		return dir("Data");
	}

	public static String getCacheDir() {
		return dir("Cache");
	}

	public static String getPhotoDir() {
		return dir("Photo");
	}

	public static String getEffectDir() {
		return dir("Effect");
	}

	public static String getPreviewDir() {
		return dir("Preview");
	}

	public static String getThumbnailDir() {
		return dir("Thumbnail");
	}

	public static String getTemplateDir() {
		return dir("Template");
	}
}
