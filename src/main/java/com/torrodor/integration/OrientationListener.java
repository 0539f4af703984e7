/*
 * Relays device orientation events first to Main's static handler and then to the camera
 * controller.
 */
package com.torrodor.integration;

import android.content.Context;
import android.view.OrientationEventListener;

final class OrientationListener extends OrientationEventListener {
	final Main activity;

	OrientationListener(Main main, Context context) {
		super(context);
		activity = main;
	}

	@Override
	public void onOrientationChanged(int degree) {
		Main.onOrientationChanged(activity, degree);
		activity.cameraController.setOrientation(degree);
	}
}
