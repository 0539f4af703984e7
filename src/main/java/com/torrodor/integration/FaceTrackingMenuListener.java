/*
 * Maps four menu views to option codes, keeps at most one of them selected, and starts or stops
 * the face tracker to match.
 */
package com.torrodor.integration;

import android.view.View;

/**
 * faceTrackingItem1 to 4 run the functions 501 to 504, one at a time; tapping the selected item
 * turns its function off.
 */
final class FaceTrackingMenuListener implements View.OnClickListener {
	final Main activity;

	FaceTrackingMenuListener(Main main) {
		activity = main;
	}

	@Override
	public void onClick(View v) {
		int option;
		switch (v.getId()) {
		case IdRes.faceTrackingItem1:
			option = 501;
			break;
		case IdRes.faceTrackingItem2:
			option = 502;
			break;
		case IdRes.faceTrackingItem3:
			option = 503;
			break;
		// Any other view, faceTrackingItem4 included, gets 504.
		default:
			option = 504;
			break;
		}
		// Selection is read before clearing. For example, tapping the already selected item 2
		// gives enabled false, so 502 is switched off and the tracker mode is reset to 0.
		boolean enabled = !v.isSelected();
		// Clearing every item first keeps at most one option selected.
		Main.clearFaceTrackingSelection(activity);
		Main.setFaceTrackingOption(activity, option, enabled);
		if (enabled) {
			Main.startFaceTracker(activity, option);
		} else {
			activity.faceTracker.setTrackingMode(0, null);
		}
	}
}
