/*
 * CameraController builds three of these, with one, two and three beeps; each plays through the
 * controller's current sound player.
 */
package com.torrodor.camera;

/**
 * A countdown cue of the back camera: the countdown sound (id 2) plays the given number of times,
 * 150 ms apart. It sleeps, so it runs on a thread of its own.
 */
final class CountdownTask implements Runnable {
	final CameraController controller;
	private final int beeps;

	CountdownTask(CameraController cameraController, int count) {
		controller = cameraController;
		beeps = count;
	}

	@Override
	public void run() {
		try {
			// soundPlayer is checked before every beep, so setting it to null skips the rest.
			for (int i = 0; i < beeps && controller.soundPlayer != null; i++) {
				controller.soundPlayer.play(2);
				Thread.sleep(150);
			}
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
