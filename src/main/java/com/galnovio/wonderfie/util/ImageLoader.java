/*
 * Offers two paths. loadBitmap decodes a local file or drawable synchronously at reduced size.
 * load passes a source to universal-image-loader's shared instance, which fetches and shows it
 * asynchronously. In both, an Integer source means a drawable resource id.
 */
package com.galnovio.wonderfie.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.galnovio.wonderfie.WFApp;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.utils.ImageSizeUtils;

import java.io.File;

/**
 * Loads images from a file path, a File, a drawable id or a URL, over universal-image-loader.
 */
public final class ImageLoader {
	private final DisplayImageOptions options;

	public ImageLoader() {
		this(null, (byte) 0);
	}

	/** The placeholder shows while loading and on failure; mode 0 caches in memory and on disk. */
	public ImageLoader(Drawable placeholder, byte mode) {
		// Any non-zero mode turns off both memory and disk caching.
		options = new DisplayImageOptions.Builder().showImageOnLoading(placeholder)
				.showImageOnFail(placeholder).cacheInMemory(mode == 0).cacheOnDisk(mode == 0).build();
	}

	/** Decodes src (String path, File or Integer drawable id) scaled down to about the size; null if it fails. */
	public Bitmap loadBitmap(Object src, ImageSize size) {
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		// The first pass reads only width and height without allocating pixels. The second pass
		// decodes with a sample size that divides each side, so a size of 4 turns a 4000×3000 file
		// into 1000×750.
		bounds.inJustDecodeBounds = true;
		decode(src, bounds);
		BitmapFactory.Options decoding = new BitmapFactory.Options();
		decoding.inSampleSize = ImageSizeUtils.computeImageSampleSize(
				new ImageSize(bounds.outWidth, bounds.outHeight), size, ViewScaleType.FIT_INSIDE, false);
		return decode(src, decoding);
	}

	private static Bitmap decode(Object src, BitmapFactory.Options options) {
		if (src instanceof Integer) {
			return BitmapFactory.decodeResource(WFApp.getInstance().getResources(), (Integer) src, options);
		}
		// Anything other than an Integer is decoded from the path its toString gives. A File
		// therefore works, and a URL string yields null.
		return BitmapFactory.decodeFile(src.toString(), options);
	}

	/** Shows src (URL, path, File or Integer drawable id) in the view once loaded in the background. */
	public void load(Object src, ImageView target) {
		com.nostra13.universalimageloader.core.ImageLoader loader =
				com.nostra13.universalimageloader.core.ImageLoader.getInstance();
		if (!loader.isInited()) {
			// The shared loader is set up on first use with defaults and the application context,
			// so it keeps no reference to the view's activity.
			loader.init(ImageLoaderConfiguration.createDefault(target.getContext().getApplicationContext()));
		}
		String uri;
		if (src instanceof Integer) {
			uri = "drawable://" + src;
		} else if (src instanceof File) {
			uri = "file://" + ((File) src).getAbsolutePath();
		} else if (src.toString().startsWith("/")) {
			uri = "file://" + src;
		} else {
			uri = src.toString();
		}
		loader.displayImage(uri, target, options);
	}
}
