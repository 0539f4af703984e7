/*
 * Applies each drag delta directly to the touched widget's position.
 */
package com.torrodor.integration;

import com.galnovio.wonderfie.view.multiview.MultiTouchView;
import com.galnovio.wonderfie.view.multiview.PinchWidget;

/**
 * A one-finger drag moves the sticker under it.
 */
final class PanListener implements MultiTouchView.OnPanListener {
	final Main activity;

	PanListener(Main main) {
		activity = main;
	}

	@Override
	public void onPan(PinchWidget widget, float dx, float dy) {
		widget.moveBy(dx, dy);
		// The redraw is requested after the move; without it the sticker would stay drawn at its
		// old place.
		activity.multiTouchView.invalidate();
	}
}
