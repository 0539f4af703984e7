/*
 * Picture callback that CameraController.captureFrame passes to takePicture. The JPEG bytes are
 * wrapped in a MatOfByte and decoded by OpenCV with IMREAD_COLOR, giving a three-channel BGR Mat.
 */
package com.torrodor.camera;

import android.hardware.Camera;

import org.opencv.core.MatOfByte;
import org.opencv.imgcodecs.Imgcodecs;

/**
 * Decodes a panorama frame's JPEG into a colour Mat for the controller's FrameCallback.
 */
final class FrameDecoder implements Camera.PictureCallback {
	final CameraController controller;

	FrameDecoder(CameraController cameraController) {
		controller = cameraController;
	}

	@Override
	public void onPictureTaken(byte[] data, Camera camera) {
		if (controller.frameCallback != null) {
			controller.frameCallback.onFrame(Imgcodecs.imdecode(new MatOfByte(data), Imgcodecs.IMREAD_COLOR));
		}
	}
}
