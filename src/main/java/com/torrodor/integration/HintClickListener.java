/*
 * Each hint view gets its own listener with the rotation it was shown for; only the 270 one
 * responds to taps.
 */
package com.torrodor.integration;

import android.view.View;

/**
 * A tap on the rotation hint. The 270 hint only informs, so a tap closes it; the 90 and 180 hints
 * stay until the device is turned back.
 */
final class HintClickListener implements View.OnClickListener {
	final Main activity;
	final int rotation;

	HintClickListener(Main main, int hintRotation) {
		activity = main;
		rotation = hintRotation;
	}

	@Override
	public void onClick(View view) {
		if (rotation == 270) {
			// The tapped view itself is passed as the overlay to remove.
			Main.removeHintOverlay(activity, view);
		}
	}
}
