/*
 * Tracks one active function together with its start time on the elapsed clock. Each switch
 * becomes a pair of listener events: the end of the old function, then the start of the new one.
 */
package com.torrodor.record;

import android.os.SystemClock;

/**
 * Records how long the functions of the camera screen are used, one at a time: the options 501 to
 * 504 of the face tracking menu, video (MODE_VIDEO) and time-lapse (MODE_LAPSE). Starting one ends
 * the one before. Start events: 3001 to 3004 for the options, 3007 video, 3008 time-lapse; end
 * events with the seconds used: 3001 to 3004, 3005 video, 3006 time-lapse.
 */
public final class Recorder {

	public static final int MODE_VIDEO = 1, MODE_LAPSE = 2;

	private RecordListener listener;
	/**
	 * 0 means nothing is running; begin and end keep mode and startTime in step.
	 */
	private int mode = 0;
	private long startTime;

	public void setListener(RecordListener listener) {
		this.listener = listener;
	}

	public void enableFirstOption() {
		begin(501);
	}

	public void enableSecondOption() {
		begin(502);
	}

	public void enableThirdOption() {
		begin(503);
	}

	public void enableFourthOption() {
		begin(504);
	}

	public void startVideo() {
		begin(MODE_VIDEO);
	}

	public void startLapse() {
		begin(MODE_LAPSE);
	}

	/** The function running now, 0 for none. */
	public int getMode() {
		return mode;
	}

	/** Ends the function of this code if it is the one running, and reports its time. */
	public void endMode(int mode) {
		// A request for a mode other than the running one is ignored, so a stale end cannot cut
		// off a newer function.
		if (mode != 0 && mode == this.mode) {
			end();
		}
	}

	private void begin(int newMode) {
		// Restarting the running mode does nothing, so its timer keeps counting from the first
		// start.
		if (newMode != mode) {
			end();
			mode = newMode;
			// elapsedRealtime keeps counting through sleep and is not moved by wall-clock changes,
			// so durations stay correct.
			startTime = SystemClock.elapsedRealtime();
			// Example: option 503 gives 503 + 2500 = 3003, while video and time-lapse use fixed
			// codes.
			if (listener != null)
				listener.onEvent(newMode == MODE_VIDEO ? 3007 : newMode == MODE_LAPSE ? 3008 : newMode + 2500);
		}
	}

	private void end() {
		if (mode != 0) {
			int code = mode == MODE_VIDEO ? 3005 : mode == MODE_LAPSE ? 3006 : mode + 2500;
			// Whole seconds, truncated, so 2999 ms reports 2.
			long seconds = (SystemClock.elapsedRealtime() - startTime) / 1000;
			// mode is reset before the callback, so a listener that starts another function sees
			// nothing running.
			mode = 0;
			if (listener != null)
				listener.onEvent(code, seconds);
		}
	}
}
