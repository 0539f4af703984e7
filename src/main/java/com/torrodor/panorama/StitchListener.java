package com.torrodor.panorama;

import android.graphics.Bitmap;

/**
 * Stitching status callback
 */
public interface StitchListener {
	/**
	 * Stitch started
	 */
	void onStitchStart();

	/**
	 * Callback when stitched
	 */
	void onStitched(Bitmap bitmap);

	/**
	 * Callback when stitch failed.
	 */
	void onStitchFailed();
}
