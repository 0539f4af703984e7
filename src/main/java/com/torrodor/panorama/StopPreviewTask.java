package com.torrodor.panorama;

/**
 * Posted by scheduleFrameCapture 1000 ms after the first frame.
 */
final class StopPreviewTask implements Runnable {
    final PanoramaController controller;

    StopPreviewTask(PanoramaController panoramaController) {
        controller = panoramaController;
    }

    @Override
    public void run() {
        controller.cameraController.stopPreview();
    }
}
