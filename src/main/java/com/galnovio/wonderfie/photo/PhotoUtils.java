/*
 * Writes bitmaps as JPEG files and lists a folder's image files in name order. Both methods
 * swallow failures: a failed save only prints its stack trace, and an unreadable folder yields an
 * empty list.
 */
package com.galnovio.wonderfie.photo;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Saving and listing photos.
 */
public final class PhotoUtils {

	/** Writes the bitmap as a JPEG to path. */
	public static void saveBitmap(Bitmap bitmap, String path) {
		// try-with-resources closes the file even when compress() fails; 90 is the JPEG quality
		// out of 100.
		try (FileOutputStream out = new FileOutputStream(path)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** The paths of the JPEG and PNG files in dir, by name; empty when there are none. */
	public static List<String> listImages(String dir) {
		List<String> paths = new ArrayList<String>();
		// list() returns null for a missing path or one that is not a folder.
		String[] names = new File(dir).list();
		if (names != null) {
			Arrays.sort(names);
			for (String name : names) {
				String lower = name.toLowerCase();
				// The check ignores case, so "A.JPG" and "b.Png" are both listed.
				if (lower.endsWith(".jpg") || lower.endsWith(".jpeg") || lower.endsWith(".png")) {
					paths.add(new File(dir, name).getPath());
				}
			}
		}
		return paths;
	}
}
