/*
 * Shows the activity's message toast when processing starts and cancels it when processing
 * finishes.
 */
package com.torrodor.integration;

import com.torrodor.camera.ProgressIndicator;

final class ProgressIndicatorHandler implements ProgressIndicator {
	final Main activity;

	ProgressIndicatorHandler(Main main) {
		activity = main;
	}

	@Override
	public void onProcessingStarted() {
		activity.messageToast.show();
	}

	@Override
	public void onProcessingFinished() {
		activity.messageToast.cancel();
	}
}
