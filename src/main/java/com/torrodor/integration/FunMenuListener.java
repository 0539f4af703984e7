/*
 * Dispatches the fun submenu by view id: two items pick panorama modes by number, and anything
 * else opens the sticker overlay.
 */
package com.torrodor.integration;

import android.view.View;

/**
 * funItem1 and funItem2 choose the panorama modes 10 and 20, funItem3 shows the sticker overlay.
 */
final class FunMenuListener implements View.OnClickListener {
	final Main activity;

	FunMenuListener(Main main) {
		activity = main;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case IdRes.funItem1:
			Main.selectPanoramaMode(activity, 10);
			break;
		case IdRes.funItem2:
			Main.selectPanoramaMode(activity, 20);
			break;
		// Every unmatched id, funItem3 included, shows the overlay.
		default:
			Main.showOverlay(activity);
			break;
		}
	}
}
