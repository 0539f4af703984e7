/*
 * Forwards each animated value of a ValueAnimator to the CircleProgressBar; the cast to Integer
 * requires an integer-valued animator, such as one built with ofInt.
 */
package com.galnovio.graphlibray.view;

import android.animation.ValueAnimator;

/**
 * Shows each value of the progress animation.
 */
final class ProgressUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final CircleProgressBar bar;

    ProgressUpdateListener(CircleProgressBar bar) {
        this.bar = bar;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        bar.setProgress((Integer) animation.getAnimatedValue());
    }
}
