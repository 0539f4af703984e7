/*
 * Turns every child of a frame layout to the same clockwise angle on request; setRotationAngle
 * only reaches the children present at the call, so children added later stay unturned.
 */
package com.torrodor.rotate.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A frame whose children turn by the angle set, so they stay upright as the device turns.
 */
public class RotateLayout extends FrameLayout {

	public RotateLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Turns every child clockwise by the angle in degrees. */
	public final void setRotationAngle(int angle) {
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setRotation(angle);
		}
	}
}
