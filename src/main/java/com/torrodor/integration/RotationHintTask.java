/*
 * Rechecks uiRotation when it runs, so a rotation that changed back during the delay shows no
 * hint.
 */
package com.torrodor.integration;

/**
 * Posted 500 ms after the controls turned to 270: shows the 270 hint if the screen is still there.
 */
final class RotationHintTask implements Runnable {
	final Main activity;

	RotationHintTask(Main main) {
		activity = main;
	}

	@Override
	public void run() {
		if (activity.uiRotation == 270) {
			activity.showRotationHint();
		}
	}
}
