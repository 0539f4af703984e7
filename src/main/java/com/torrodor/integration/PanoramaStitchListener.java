/*
 * Both outcomes store the result in stitched and post this same object, so run decides between
 * saving and the tip.
 */
package com.torrodor.integration;

import android.graphics.Bitmap;

import com.torrodor.panorama.StitchListener;

/**
 * Handed to PanoramaController.startCapture by the shutter. Stitching runs on the capture thread,
 * so the result is saved (or the incomplete tip shown) on the UI thread.
 */
final class PanoramaStitchListener implements StitchListener, Runnable {
	final Main activity;
	/**
	 * volatile makes the bitmap written on the capture thread visible to run on the UI thread.
	 */
	private volatile Bitmap stitched;

	PanoramaStitchListener(Main main) {
		activity = main;
	}

	@Override
	public void onStitchStart() {
		// Nothing to show until the bitmap or the failure arrives.
	}

	@Override
	public void onStitched(Bitmap bitmap) {
		stitched = bitmap;
		activity.runOnUiThread(this);
	}

	@Override
	public void onStitchFailed() {
		// Clearing stitched makes run take the failure branch even if an earlier stitch had set a
		// bitmap.
		stitched = null;
		activity.runOnUiThread(this);
	}

	@Override
	public void run() {
		if (stitched != null) {
			Main.savePicture(activity, stitched);
		} else {
			// ErrorDisplayHandler supplies the incomplete-capture tip.
			new ErrorDisplayHandler(activity).onCaptureIncomplete();
		}
	}
}
