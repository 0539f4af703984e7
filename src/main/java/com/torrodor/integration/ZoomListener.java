/*
 * Applies each gesture step relative to the current state: the scale multiplies and the angle
 * adds.
 */
package com.torrodor.integration;

import com.galnovio.wonderfie.view.multiview.PinchWidget;
import com.galnovio.wonderfie.view.multiview.MultiTouchView;

/**
 * A two-finger drag scales and turns the sticker under it.
 */
final class ZoomListener implements MultiTouchView.OnZoomListener {
	final Main activity;

	ZoomListener(Main main) {
		activity = main;
	}

	@Override
	public void onZoom(PinchWidget widget, float scale, float angle) {
		// Multiplying makes the steps cumulative; for example, 1.5 then 0.8 gives 1.2 times the
		// starting scale.
		widget.setScale(widget.getScale() * scale);
		widget.setAngle(widget.getAngle() + angle);
		// The redraw shows the new transform.
		activity.multiTouchView.invalidate();
	}
}
