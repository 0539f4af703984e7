/*
 * Takes the screen rotation in degrees so an implementer can turn itself.
 */
package com.torrodor.ui;

/**
 * Something that turns with the screen; gets the screen rotation in degrees.
 */
public interface OrientationTarget {
	void setRotation(int rotation);
}
