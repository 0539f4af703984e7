/*
 * Shared click listener for the menu buttons. It resets the menu state and then branches on the
 * view id.
 */
package com.torrodor.integration;

import android.view.View;

/**
 * The menu buttons. Each tap first clears the submenu and the buttons' selection.
 */
final class MenuClickListener implements View.OnClickListener {
	final Main activity;

	MenuClickListener(Main main) {
		activity = main;
	}

	@Override
	public void onClick(View view) {
		// Removing the submenu views first means each toggle starts from an empty panel, so two
		// submenus never show together.
		activity.submenuPanel.removeAllViews();
		activity.deselectMenuButtons();
		int id = view.getId();
		if (id == IdRes.deviceButton) {
			Main.openDeviceSettings(activity);
		} else if (id == IdRes.faceTrackingButton) {
			Main.toggleFaceTrackingMenu(activity);
		} else if (id == IdRes.funButton) {
			Main.toggleFunMenu(activity);
		} else if (id == IdRes.videoButton) {
			Main.toggleVideoMenu(activity);
		} else if (id == IdRes.settingsButton) {
			// An unknown id still clears the submenu and the selection, then does nothing more.
			Main.openSettings(activity);
		}
	}
}
