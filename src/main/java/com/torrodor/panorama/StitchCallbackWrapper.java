/*
 * Forwards stitch events to the caller's listener, if there is one. After a success or a failure
 * it also leaves panorama mode and switches back to the camera recorded at start. The monitor
 * thread is what calls stitch, so these calls arrive on that thread.
 */
package com.torrodor.panorama;

import android.graphics.Bitmap;

/**
 * 拼接回傳類別
 */

final class StitchCallbackWrapper implements StitchListener {
    final PanoramaController controller;
    private final StitchListener listener;

    StitchCallbackWrapper(PanoramaController panoramaController, StitchListener stitchListener) {
        controller = panoramaController;
        listener = stitchListener;
    }

    @Override
    public void onStitchStart() {
        if (listener != null) {
            listener.onStitchStart();
        }
    }

    @Override
    public void onStitched(Bitmap stitched) {
        if (listener != null) {
            listener.onStitched(stitched);
        }
        controller.cameraController.exitPanoramaMode();
        // A switch happens only when the ids differ, which is after StartCaptureTask switched away
        // from camera 1.
        if (controller.startCameraId != controller.cameraController
                .getCameraId()) {
            controller.cameraController.switchCamera();
        }
    }

    @Override
    public void onStitchFailed() {
        if (listener != null) {
            listener.onStitchFailed();
        }
        controller.cameraController.exitPanoramaMode();
        if (controller.startCameraId != controller.cameraController
                .getCameraId()) {
            controller.cameraController.switchCamera();
        }
    }
}
