package com.torrodor.integration;

import com.torrodor.camera.PictureCallback;

final class PictureCallbackAdapter implements PictureCallback {
	final Main activity;

	PictureCallbackAdapter(Main main) {
		activity = main;
	}

	@Override
	public void onPictureTaken(byte[] jpegData) {
		activity.handlePicture(jpegData);
	}

	@Override
	public void onPictureTakenAfterPrepare(byte[] jpegData) {
		// preparePicture runs first so the activity is ready for the data that handlePicture then
		// receives.
		activity.preparePicture();
		activity.handlePicture(jpegData);
	}

}
