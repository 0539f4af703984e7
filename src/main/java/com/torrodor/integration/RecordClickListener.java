/*
 * Stops recording from the record button. The dock is stopped too, but only when a capture was
 * tagged and the dock is connected.
 */
package com.torrodor.integration;

import android.view.View;

/**
 * recordButton ends the recording. Its tag (1 video, 2 time-lapse) is set while a capture runs;
 * the dock that startRecordingUi started is then stopped, and the tag cleared.
 */
final class RecordClickListener implements View.OnClickListener {
	final Main activity;

	RecordClickListener(Main main) {
		activity = main;
	}

	@Override
	public void onClick(View v) {
		if (v.getTag() != null && activity.isDockConnected()) {
			activity.dockManager.dockConnection().stop();
		}
		// The tag is cleared on every tap, so a second tap does not stop the dock again.
		v.setTag(null);
		activity.stopRecordingUi();
	}
}
