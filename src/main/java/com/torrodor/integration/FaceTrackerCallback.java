/*
 * Bridges the tracker to Main: countdown numbers go to hintText with an animation, and tracking
 * switches go to Main.setTracking.
 */
package com.torrodor.integration;

import com.torrodor.camera.TrackingCallback;

/**
 * Shows the tracker's countdown in hintText and turns the dock's tracking on and off.
 */
final class FaceTrackerCallback implements TrackingCallback {
	final Main activity;

	FaceTrackerCallback(Main main) {
		activity = main;
	}

	@Override
	public void onCountdown(int count) {
		// The text is set before the animation starts, so each tick is animated with its new
		// number.
		activity.hintText.setText(String.valueOf(count));
		Main.animateCountdown(activity, activity.hintText, count);
	}

	@Override
	public void onDockTracking(boolean enabled) {
		Main.setTracking(activity, enabled);
	}
}
