package com.torrodor.panorama;

import android.graphics.Bitmap;

/**
 * Stitching status callback
 */
public abstract interface StitchListener {
	/**
	 * Stitch started
	 */
	public abstract void onStitchStart();

	/**
	 * Callback when stitched
	 */
	public abstract void onStitched(Bitmap bitmap);

	/**
	 * Callback when stitch failed.
	 */
	public abstract void onStitchFailed();
}
