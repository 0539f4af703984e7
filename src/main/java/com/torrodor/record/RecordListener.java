package com.torrodor.record;

/**
 * Receives the usage events of a Recorder.
 */
public interface RecordListener {

	/** A function started; the code names it. */
	void onEvent(int code);

	/** A function ended after value seconds. */
	void onEvent(int code, long value);
}
