/*
 * Polls the view's scroll position every 5 ms on the main thread and stops at the first poll that
 * finds it unchanged.
 */
package com.galnovio.wonderfie.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * After a touch ends, follows the fling of an HvScrollView until it settles, keeping the last
 * scroll position in its lastScrollY. The message's MotionEvent is recycled by then and is not read.
 */
final class ScrollHandler extends Handler {
	final HvScrollView view;

	ScrollHandler(HvScrollView view) {
		super(Looper.getMainLooper());
		this.view = view;
	}

	@Override
	public void handleMessage(Message msg) {
		// Messages with any other what are ignored. When polling stops, lastScrollY equals the
		// settled position.
		if (msg.what == view.messageWhat && view.lastScrollY != view.getScrollY()) {
			view.lastScrollY = view.getScrollY();
			sendMessageDelayed(obtainMessage(view.messageWhat), 5);
		}
	}
}
