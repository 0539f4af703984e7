/*
 * Lets mostly horizontal drags reach child views. It sums absolute x and y movement since
 * ACTION_DOWN and declines to intercept while horizontal travel is larger. Otherwise it defers to
 * ScrollView. Each ACTION_UP is posted to a ScrollHandler 1 ms later.
 */
package com.galnovio.wonderfie.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class HvScrollView extends ScrollView {

	private float lastX, lastY, totalDeltaX, totalDeltaY;

    private boolean interceptEnabled = true;

	public HvScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		boolean shouldIntercept = false;
		if (interceptEnabled) {
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// Totals restart at every touch-down, so each gesture is judged on its own.
					totalDeltaX = totalDeltaY = 0;
					lastX = event.getX();
					lastY = event.getY();
					break;
				case MotionEvent.ACTION_MOVE:
					float newX = event.getX(), newY = event.getY();
					// Moves of (+10,+2) then (-8,+3) give totals 18 and 5, so the gesture is
					// treated as horizontal.
					totalDeltaX += Math.abs(newX - lastX);
					totalDeltaY += Math.abs(newY - lastY);
					lastX = newX;
					lastY = newY;
					// 横向滑动不拦截
					if (totalDeltaX > totalDeltaY) {
						return shouldIntercept;
					}
				// A vertical-dominant move falls through to here and reaches the superclass
				// decision.
				default:
					break;
			}
			shouldIntercept = super.onInterceptTouchEvent(event);
		}
		return shouldIntercept;
	}

	int lastScrollY = 0;
	int messageWhat = -9983761;

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			// The MotionEvent travels as the message's obj; messageWhat tags it for the handler.
			Message msg = handler.obtainMessage(messageWhat, ev);
			handler.sendMessageDelayed(msg, 1);
		}
		return super.onTouchEvent(ev);
	}

	Handler handler = new ScrollHandler(this);
}
