/*
 * Receiver of finished JPEGs, split by CameraController.onPictureTaken on whether the capture mode
 * is CAPTURE_PANORAMA.
 */
package com.torrodor.camera;

/**
 * Gets the JPEG bytes of a picture. A shot of the normal capture mode comes through
 * onPictureTakenAfterPrepare, so the screen can show the shot first; other capture modes use
 * onPictureTaken.
 */
public interface PictureCallback {
	void onPictureTaken(byte[] jpegData);

	void onPictureTakenAfterPrepare(byte[] jpegData);
}
