/*
 * Routes the three toolbar buttons by id; the shutter chooses between a dock-driven panorama and a
 * single photo.
 */
package com.torrodor.integration;

import android.view.View;

/**
 * The shutter, shoot mode and thumbnail buttons.
 */
final class ToolbarClickListener implements View.OnClickListener {
	final Main activity;

	ToolbarClickListener(Main main) {
		activity = main;
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == IdRes.modeButton) {
			Main.toggleShootMode(activity);
		} else if (id == IdRes.thumbnailButton) {
			Main.openGallery(activity);
		} else if (id == IdRes.shutterButton) {
			// A panorama mode that steps the dock captures the panorama instead of one photo.
			if (activity.panoramaController.requiresDock()) {
				// A new stitch listener for each capture keeps each panorama's result separate.
				activity.panoramaController.startCapture(new PanoramaStitchListener(activity));
			} else {
				// This is also the path the remote shutter reaches, since DockCommandHandler calls
				// performClick on this button.
				activity.cameraController.takePicture();
			}
		}
	}
}
