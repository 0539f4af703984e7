/*
 * Adapts Recorder events to Main's event tracking: start codes go without a value, and end codes
 * go with the seconds used.
 */
package com.torrodor.integration;

import com.torrodor.record.RecordListener;

/**
 * Hands the recorder's usage events to the event tracker.
 */
final class RecorderListener implements RecordListener {
	final Main activity;

	RecorderListener(Main main) {
		activity = main;
	}

	@Override
	public void onEvent(int code) {
		Main.trackEvent(activity, code);
	}

	@Override
	public void onEvent(int code, long value) {
		Main.trackEventWithValue(activity, code, value);
	}
}
