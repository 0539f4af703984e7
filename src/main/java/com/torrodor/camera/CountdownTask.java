package com.torrodor.camera;

/**
 * A countdown cue for the person in front of the back camera: the flash lights up the given number
 * of times, 150 ms each with 150 ms between. It sleeps, so it runs on a thread of its own.
 */
final class CountdownTask implements Runnable {
	final CameraController controller;
	private final int blinks;

	CountdownTask(CameraController cameraController, int count) {
		controller = cameraController;
		blinks = count;
	}

	@Override
	public void run() {
		try {
			for (int i = 0; i < blinks; i++) {
				controller.setTorch(true);
				Thread.sleep(150);
				controller.setTorch(false);
				Thread.sleep(150);
			}
		} catch (InterruptedException e) {
			controller.setTorch(false);
		}
	}
}
