/*
 * Appends saved photos to a tab-separated record and reads them back; both methods are
 * synchronized on the singleton, so a write and a read never interleave within the process.
 */
package com.galnovio.wonderfie.gallery;

import com.galnovio.wonderfie.util.PathUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The photos the app saved, kept in the data folder's gallery.txt (one "path, ratio, type" line each,
 * tab-separated), so every screen and later start sees them.
 */
public final class GalleryManager {
	private static final GalleryManager instance = new GalleryManager();

	/** One recorded photo; ratio and type are ScreenUtils' values when it was taken. */
	public static final class Photo {
		public final String path;
		public final int ratio, type;

		Photo(String path, int ratio, int type) {
			this.path = path;
			this.ratio = ratio;
			this.type = type;
		}
	}

	public static GalleryManager getInstance() {
		return instance;
	}

	private static File file() {
		return new File(PathUtils.getDataDir(), "gallery.txt");
	}

	public synchronized void addPhoto(String path, int ratio, int type) {
		try (FileWriter out = new FileWriter(file(), true)) {
			// The file is opened in append mode, so each call adds one line and the file is
			// created on first use.
			out.write(path + "\t" + ratio + "\t" + type + "\n");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** The recorded photos, oldest first. */
	public synchronized List<Photo> getPhotos() {
		List<Photo> photos = new ArrayList<Photo>();
		// A missing file means no photos yet and gives an empty list.
		if (file().exists()) {
			try (BufferedReader in = new BufferedReader(new FileReader(file()))) {
				String line;
				while ((line = in.readLine()) != null) {
					// Each line must have three fields, with integer ratio and type; e.g.
					// "a.jpg\t1\t0" gives a Photo with path a.jpg, ratio 1 and type 0.
					String[] fields = line.split("\t");
					photos.add(new Photo(fields[0], Integer.parseInt(fields[1]), Integer.parseInt(fields[2])));
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return photos;
	}
}
