/*
 * Passes detected faces to the face overlay together with the tracking-active flag. While the
 * activity's paused flag is set, it also passes them to the camera options.
 */
package com.torrodor.integration;

import android.hardware.Camera;

import com.torrodor.camera.FaceCallback;

final class FaceDetectionHandler implements FaceCallback {
    final Main activity;

    FaceDetectionHandler(Main main) {
        activity = main;
    }

    @Override
    public void onFacesDetected(Camera.Face[] faces) {
        activity.faceView.setFaces(faces, activity.isFaceTrackingActive());
        if (activity.paused) {
            activity.cameraOptions.updateFaces(faces);
        }
    }
}
