/*
 * One listener shared by two buttons, told apart by view id.
 */
package com.torrodor.integration;

import android.view.View;

/**
 * effectToggle opens or closes the effect panel; overlayButton opens the star list (coming back
 * to the camera screen hides the overlay).
 */
final class EffectToggleListener implements View.OnClickListener {
	final Main activity;

	EffectToggleListener(Main main) {
		activity = main;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == IdRes.effectToggle) {
			Main.toggleEffectPanel(activity);
		} else {
			Main.openStarList(activity);
		}
	}
}
