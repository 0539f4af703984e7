package com.torrodor.panorama;

/**
 * Called by PanoramaController.stopCapture when capture stops with frameCount at or below the
 * threshold.
 */
public abstract interface CaptureListener {
	public abstract void onCaptureIncomplete();
}
