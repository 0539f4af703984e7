/*
 * Filter for File.listFiles that keeps regular files by name prefix and suffix only, without
 * opening them.
 */
package com.torrodor.integration;

import java.io.File;
import java.io.FileFilter;

/**
 * Accepts the photos the camera screen saves: files named fiebot_<millis>.jpg.
 */
final class ImageFileFilter implements FileFilter {
	ImageFileFilter(Main main) {
	}

	@Override
	public boolean accept(File file) {
		// The checks are case-sensitive, so a .JPG file is rejected.
		return file.isFile() && file.getName().startsWith("fiebot_") && file.getName().endsWith(".jpg");
	}
}
