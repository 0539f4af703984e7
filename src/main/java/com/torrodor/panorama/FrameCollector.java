/*
 * Appends each frame the camera delivers, as given, to the controller's frame list. That same list
 * is later handed to the stitcher.
 */
package com.torrodor.panorama;

import com.torrodor.camera.FrameCallback;

import org.opencv.core.Mat;

final class FrameCollector implements FrameCallback {
    final PanoramaController controller;

    FrameCollector(PanoramaController panoramaController) {
        controller = panoramaController;
    }

    @Override
    public void onFrame(Mat frame) {
        controller.frames.add(frame);
    }
}
