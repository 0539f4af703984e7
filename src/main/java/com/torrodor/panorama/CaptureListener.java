/*
 * Callback reporting that a panorama capture stopped before reaching its step threshold.
 */
package com.torrodor.panorama;

public interface CaptureListener {
	void onCaptureIncomplete();
}
