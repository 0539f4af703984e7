/*
 * Capture callback that reports an incomplete panorama as a tip with the hint title and message.
 */
package com.torrodor.integration;

import com.torrodor.panorama.CaptureListener;

/**
 * Set with the panorama hint (a dock mode chosen without the dock): an incomplete capture shows
 * that hint again.
 */
final class PanoramaHintListener implements CaptureListener {
	final Main activity;

	PanoramaHintListener(Main main) {
		activity = main;
	}

	@Override
	public void onCaptureIncomplete() {
		// Both strings are looked up on each call rather than cached.
		activity.showTip(activity.getString(StringRes.panoramaHintTitle), activity.getString(StringRes.panoramaHintMessage), -1);
	}
}
