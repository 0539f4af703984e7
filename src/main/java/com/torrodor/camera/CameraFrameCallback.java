/*
 * Listener that CameraController calls at the end of each completed open().
 */
package com.torrodor.camera;

/**
 * Told when the camera in use changes, so views can read its new CameraInfo.
 */
public interface CameraFrameCallback {
	void onCameraInfoChanged();
}
