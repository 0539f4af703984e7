/*
 * Stitches panorama frames with native code. stitch writes each frame as a JPEG to a temporary
 * folder and asks the native FindFeatures to build the panorama into a preallocated Mat. It then
 * saves the Mat to a timestamped file, reads it back, crops it and hands the bitmap to the
 * callback. The temporary images are deleted and the frame list is cleared on every path after
 * writing.
 */
package com.torrodor.panorama;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.imgcodecs.Imgcodecs;

public class Stitcher {
	private String resultPath;
	private List<Mat> frames = new ArrayList<Mat>();
	private Mat outputMat;
	private StitchListener callback;
	/**
	 * These are static, so each new Stitcher resets both folders for all instances. Both folders
	 * live under the app's private files directory.
	 */
	private static File tmpDir;
	private static File outputDir;
	private Activity activity;

	public Stitcher(Activity main) {
		activity = main;
		tmpDir = new File(this.activity.getFilesDir() + File.separator + "panoTmpImage");
		outputDir = new File(this.activity.getFilesDir() + File.separator + "panoStitchImg");
		Log.i("Stitcher", "Instantiated new " + getClass());

		try {
			System.loadLibrary(org.opencv.core.Core.NATIVE_LIBRARY_NAME);
			System.loadLibrary("panorama_stitcher");
			// The Mat is 640 rows by 480 columns of 8-bit, three-channel pixels. If a native
			// library fails to load, the error is printed and this Mat is not created.
			outputMat = new Mat(640, 480, CvType.CV_8UC3);
		} catch (UnsatisfiedLinkError e) {
			e.printStackTrace();
		}
	}

	private static String imageName(int index) {
		// imageName(3) gives "/im3.jpg", using the platform separator.
		return new StringBuilder().append(File.separator).append("im").append(index).append(".jpg").toString();
	}

	public native void FindFeatures(long image1, long image2, long result, int count, String dirPath);

	private void deleteTempFiles() {
		// Clearing frames also empties the controller's list, since setFrames stores that same
		// list.
		for (int j = 0; j < frames.size(); j++) {
			new File(tmpDir + imageName(j)).delete();
		}

		frames.clear();
	}

	/**
	 * 拼接
	 */
	public final void stitch() {
		// With no frames nothing happens and no callback runs. The callback must be set before
		// stitch is called.
		if (!frames.isEmpty()) {
			callback.onStitchStart();
			for (int i = 0; i < frames.size(); i++) {
				String name = imageName(i);
				if (!tmpDir.exists()) {
					tmpDir.mkdir();
				}
				Imgcodecs.imwrite(tmpDir + File.separator + name, frames.get(i));
			}
			resultPath = "";
			try {
				FindFeatures(frames.get(0).getNativeObjAddr(),
						frames.get(0).getNativeObjAddr(),
						outputMat.getNativeObjAddr(),
						frames.size(),
						tmpDir.getAbsolutePath());
			} catch (RuntimeException e) {
				// The native half throws when a frame can't be read or no panorama is found.
				deleteTempFiles();
				callback.onStitchFailed();
				return;
			}
			//保存圖片
			String fileName;
			Date date = new Date();
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.TRADITIONAL_CHINESE);

			if (!outputDir.exists()) {
				outputDir.mkdir();
			}

			// The timestamp has one-second resolution, so two stitches within the same second
			// share a file name.
			fileName = outputDir.getPath() + File.separator + "panoStich" + dateFormat.format(date) + ".jpg";
			Imgcodecs.imwrite(fileName, outputMat);

			resultPath = fileName;
			deleteTempFiles();
			final String imagePath = resultPath;
			final Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
			if (bitmap == null) {
				// Nothing readable was written, for example when the output folder can't be made.
				new File(imagePath).delete();
				callback.onStitchFailed();
				return;
			}
			try {
				int bitmapWidth = bitmap.getWidth();
				int bitmapHeight = bitmap.getHeight();
				Bitmap resized;
				// Keeps the middle 70% of the height, starting 15% down. An image wider than 4096
				// also keeps only its left 90%: 5000×1000 becomes 4500×700 from y 150. A
				// 1-pixel-high image gives height 0, which createBitmap rejects with
				// IllegalArgumentException.
				if (bitmapWidth > 4096) {
					resized = Bitmap.createBitmap(bitmap, 0, (int) (bitmapHeight * 0.15), (int) (bitmapWidth * 0.9), (int) (bitmapHeight * 0.7));
				} else {
					resized = Bitmap.createBitmap(bitmap, 0, (int) (bitmapHeight * 0.15), bitmapWidth, (int) (bitmapHeight * 0.7));
				}
				callback.onStitched(resized);
			} catch (IllegalArgumentException e) {
				callback.onStitchFailed();
			}
			// The saved file is removed once the crop has been handed over, so the result exists
			// only as the bitmap passed to onStitched.
			bitmap.recycle();
			//locate data of the path "imagePath" to a file and to call delete().
			new File(imagePath).delete();
		}
	}

	/**
	 * 設置回調
	 *
	 * @param listener
	 */
	public final void setCallback(StitchListener listener) {
		callback = listener;
	}

	public final void setFrames(List<Mat> frames) {
		this.frames = frames;
	}
}
