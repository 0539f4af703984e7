package com.torrodor.integration;

import com.torrodor.camera.PictureCallback;

final class PictureCallbackAdapter implements PictureCallback {
	final Main activity;

	PictureCallbackAdapter(Main main) {
		activity = main;
	}

	@Override
	public void onPictureTaken(byte[] jpegData) {
		Main.handlePictureData(activity, jpegData);
	}

	@Override
	public void onPictureTakenAfterPrepare(byte[] jpegData) {
		// The flash runs first so the activity is ready for the data that handlePictureData then
		// receives.
		Main.playFlash(activity);
		Main.handlePictureData(activity, jpegData);
	}

}
