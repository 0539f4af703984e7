package com.torrodor.camera;

/**
 * What a FaceTracker hands its owner while a tracking mode runs.
 */
public interface TrackingCallback {

	/** One tick of the countdown before the tracker takes the picture: 5, 4, ... 1. */
	void onCountdown(int count);

	/** The dock is to follow the faces (true) or to stop following them (false). */
	void onDockTracking(boolean enabled);
}
