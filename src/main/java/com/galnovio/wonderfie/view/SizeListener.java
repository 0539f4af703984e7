/*
 * One method that implementers use to receive width and height.
 */
package com.galnovio.wonderfie.view;

/**
 * Gets the size of a MyImageView with square corners on each draw.
 */
public interface SizeListener {

	void onSizeAvailable(int width, int height);
}
