/*
 * Wraps a short toast so its view can be turned before it shows. The static rotation is used by
 * the instance show(), while the static show with degrees turns its toast by the given value and
 * ignores the stored one.
 */
package com.torrodor.ui;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

/**
 * A short toast whose text turns with the screen (setRotation applies to every toast shown later).
 */
public final class MessageToast {
	/**
	 * Shared by all instances; starts at 0, so toasts stay upright until setRotation is called.
	 */
	private static int rotation = 0;
	private final Toast toast;

	private MessageToast(Toast toast) {
		this.toast = toast;
	}

	public static MessageToast make(Context context, String text) {
		return new MessageToast(Toast.makeText(context, text, Toast.LENGTH_SHORT));
	}

	public static void setRotation(int degrees) {
		rotation = degrees;
	}

	/** Shows a new toast turned by the given rotation. */
	public static void show(Context context, String text, int degrees) {
		make(context, text).show(degrees);
	}

	public final void show() {
		show(rotation);
	}

	private void show(int degrees) {
		View view = toast.getView();
		// A toast with no view is shown unturned.
		if (view != null) {
			view.setRotation(degrees);
		}
		toast.show();
	}

	public final void cancel() {
		toast.cancel();
	}
}
