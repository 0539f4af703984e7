/*
 * Forwards camera-info changes to the face overlay. Whenever the overlay exists, it copies the
 * controller's current camera info into it.
 */
package com.torrodor.integration;

import com.torrodor.camera.CameraFrameCallback;

final class CameraFrameHandler implements CameraFrameCallback {
	final Main activity;

	CameraFrameHandler(Main main) {
		activity = main;
	}

	@Override
	public void onCameraInfoChanged() {
		if (activity.faceView != null) {
			activity.faceView.setCameraInfo(activity.cameraController.getCameraInfo());
		}
	}
}
