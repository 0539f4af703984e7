/*
 * Sets up a panorama capture once the start delay ends. It records the starting camera, switches
 * away from camera 1 and fixes the picture size at 640×480. It then enters panorama mode, resets
 * the frames, creates a stitcher and starts the monitor thread.
 */
package com.torrodor.panorama;

import android.hardware.Camera;

import com.torrodor.camera.CameraController;

final class StartCaptureTask implements Runnable {

    final PanoramaController controller;
    private final StitchListener listener;

    StartCaptureTask(PanoramaController panoramaController, StitchListener stitchListener) {
        controller = panoramaController;
        listener = stitchListener;
    }

    @Override
    public void run() {
        // A capture cancelled during the delay is not started.
        if (!controller.capturing) {
            return;
        }
        // Saved so that the stitch callbacks can switch back to this camera afterwards.
        controller.startCameraId = controller.cameraController.getCameraId();
        if (controller.cameraController.getCameraId() == 1) {
            controller.cameraController.switchCamera();
        }

        Camera.Parameters parameters = controller.cameraController.camera.getParameters();
        parameters.setPictureSize(640, 480);
        controller.cameraController.camera.setParameters(parameters);

        controller.cameraController.prepareCapture();
        controller.cameraController.enterPanoramaMode();

        controller.cameraController.setCaptureMode(CameraController.CAPTURE_PANORAMA);
        controller.frames.clear();
        controller.stitcher = new Stitcher(controller.activity);

        controller.cameraController.setFrameCallback(new FrameCollector(controller));

        // The stitcher gets its callback before the worker starts, because the worker calls stitch
        // and stitch uses the callback without a null check.
        controller.stitcher.setCallback(new StitchCallbackWrapper(controller, listener));

        controller.worker = new CaptureMonitorThread(controller);
        controller.worker.start();
    }
}
