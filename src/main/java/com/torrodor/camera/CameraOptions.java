/*
 * Single-method interface taking an array of detected Camera.Face objects.
 */
package com.torrodor.camera;

import android.hardware.Camera;

/**
 * Takes the faces the camera reports while the camera screen is paused.
 */
public interface CameraOptions {

	void updateFaces(Camera.Face[] faces);
}
