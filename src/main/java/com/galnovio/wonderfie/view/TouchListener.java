/*
 * Sets a dark color filter on the image when a finger goes down, and clears it on release or
 * cancel.
 */
package com.galnovio.wonderfie.view;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

/**
 * Press feedback of a MyImageView: the image is dimmed while pressed. The touch is not consumed,
 * so clicks still work.
 */
final class TouchListener implements View.OnTouchListener {
	final MyImageView view;

	TouchListener(MyImageView view) {
		this.view = view;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// An alpha of 80 out of 255 lays black at about 31% over the image.
			view.setColorFilter(Color.argb(80, 0, 0, 0));
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			view.clearColorFilter();
			break;
		default:
			break;
		}
		return false;
	}
}
