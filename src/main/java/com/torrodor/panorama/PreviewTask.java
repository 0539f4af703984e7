package com.torrodor.panorama;

/**
 * Posted by scheduleFrameCapture delayMs (1500 ms) later to capture the next frame.
 */
final class PreviewTask implements Runnable {
	final PanoramaController controller;

	PreviewTask(PanoramaController panoramaController) {
		controller = panoramaController;
	}

	@Override
	public void run() {
		controller.cameraController.captureFrame();
	}
}
