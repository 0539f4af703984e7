/*
 * Receiver that CameraController.onFaceDetection passes each face array to, unchanged.
 */
package com.torrodor.camera;

import android.hardware.Camera;

/**
 * Gets every face list the camera's face detection reports.
 */
public interface FaceCallback {
	void onFacesDetected(Camera.Face[] faces);
}
