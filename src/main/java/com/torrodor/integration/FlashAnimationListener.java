/*
 * Animation callback for the shot flash that holds only the flash view. It acts when the fade ends
 * and ignores start and repeat.
 */
package com.torrodor.integration;

import android.view.animation.Animation;
import android.widget.ImageView;

/**
 * Ends the shot's screen flash: the flash view's dark background is cleared when its fade ends.
 */
final class FlashAnimationListener implements Animation.AnimationListener {
	final ImageView flashView;

	FlashAnimationListener(Main main, ImageView view) {
		flashView = view;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		// The fade itself shows the flash.
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Resource id 0 removes the background entirely.
		flashView.setBackgroundResource(0);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		// The flash runs once.
	}
}
