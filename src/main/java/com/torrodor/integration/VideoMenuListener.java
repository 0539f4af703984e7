/*
 * Maps the video submenu to startRecordingUi kinds 1 and 2; any view other than videoItem1 starts
 * time-lapse.
 */
package com.torrodor.integration;

import android.view.View;

/**
 * videoItem1 starts video, videoItem2 time-lapse.
 */
final class VideoMenuListener implements View.OnClickListener {
	final Main activity;

	VideoMenuListener(Main main) {
		activity = main;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == IdRes.videoItem1) {
			Main.startRecordingUi(activity, 1);
		} else {
			Main.startRecordingUi(activity, 2);
		}
	}
}
