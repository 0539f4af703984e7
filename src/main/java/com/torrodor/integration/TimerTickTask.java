/*
 * Self-reposting tick on timerHandler; it keeps running until its callbacks are removed from that
 * handler.
 */
package com.torrodor.integration;

import java.util.Locale;

/**
 * Writes the time since startTime into timerText as HH:MM:SS and runs again at the next whole
 * second since startTime, so a late tick does not delay the ones after it.
 */
final class TimerTickTask implements Runnable {
	final Main activity;

	TimerTickTask(Main main) {
		activity = main;
	}

	@Override
	public void run() {
		long seconds = (System.currentTimeMillis() - activity.startTime) / 1000;
		// Hours are not wrapped, so 3725 s reads 01:02:05.
		activity.timerText.setText(String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600,
				seconds / 60 % 60, seconds % 60));
		// Example: a tick running 1300 ms after startTime waits 1000 - 300 = 700 ms and so lands
		// at 2000 ms.
		activity.timerHandler.postDelayed(this,
				1000L - (System.currentTimeMillis() - activity.startTime) % 1000);
	}
}
