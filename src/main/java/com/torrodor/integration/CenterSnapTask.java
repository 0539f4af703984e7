/*
 * Runnable wrapper over SideSnapTask.blink with a count of two; each blink takes 300 ms, so the
 * cue lasts about 600 ms.
 */
package com.torrodor.integration;

/**
 * The light cue of the middle countdown ticks (3 and 2) on the back camera: two blinks of the flash
 * light (see SideSnapTask). It sleeps between them, so it runs on a thread of its own.
 */
final class CenterSnapTask implements Runnable {
	final Main activity;

	CenterSnapTask(Main main) {
		activity = main;
	}

	@Override
	public void run() {
		SideSnapTask.blink(activity, 2);
	}
}
