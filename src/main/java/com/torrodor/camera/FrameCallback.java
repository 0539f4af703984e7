/*
 * Receiver for panorama frames; FrameDecoder calls it once per captured picture.
 */
package com.torrodor.camera;

import org.opencv.core.Mat;

/**
 * Gets each frame CameraController.captureFrame takes, decoded into a colour Mat.
 */
public interface FrameCallback {
	void onFrame(Mat frame);
}
