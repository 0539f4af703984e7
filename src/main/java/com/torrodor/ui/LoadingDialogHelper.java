/*
 * Keeps one dialog, built in code as a vertical stack of icon, title and message, in static fields
 * shared by all callers. init builds it for a context and must run before show or setRotation,
 * which use the views only it creates; the query and dismiss methods cope with no dialog at all.
 */
package com.torrodor.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The one tip dialog of the screen in front: an icon, a title and a message, turned with the
 * screen. init binds it to a screen; the rest work on that screen's dialog.
 */
public final class LoadingDialogHelper {
	private static Context owner;
	private static Dialog dialog;
	private static LinearLayout content;
	private static ImageView iconView;
	private static TextView titleView, messageView;

	public static void init(Context context) {
		// A second init from the same context keeps the existing dialog and whatever text it
		// holds.
		if (dialog != null && owner == context) {
			return;
		}
		// A different context gets a fresh dialog; the old one is closed first if it is showing,
		// then dropped.
		dismiss();
		owner = context;
		content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);
		content.setPadding(24, 24, 24, 24);
		iconView = new ImageView(context);
		titleView = new TextView(context);
		titleView.setTextSize(18);
		messageView = new TextView(context);
		content.addView(iconView);
		content.addView(titleView);
		content.addView(messageView);
		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(content);
	}

	/** Shows the tip; an iconRes of -1 shows no icon. */
	public static void show(String title, String message, int iconRes) {
		titleView.setText(title);
		messageView.setText(message);
		// -1 hides the icon with GONE, so it takes no space in the stack.
		if (iconRes == -1) {
			iconView.setVisibility(View.GONE);
		} else {
			iconView.setImageResource(iconRes);
			iconView.setVisibility(View.VISIBLE);
		}
		dialog.show();
	}

	public static void setRotation(int rotation) {
		content.setRotation(rotation);
	}

	public static boolean hasDialog() {
		return dialog != null;
	}

	public static Dialog getDialog() {
		return dialog;
	}

	public static boolean isShowing() {
		return dialog != null && dialog.isShowing();
	}

	public static void dismiss() {
		if (isShowing()) {
			dialog.dismiss();
		}
	}
}
