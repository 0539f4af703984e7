/*
 * Handles the exit dialog, and only the positive button acts. It finishes the activity when the
 * package name differs from com.torrodor.integration, and otherwise calls the activity's
 * exitApplication.
 */
package com.torrodor.integration;

import android.content.DialogInterface;

final class ExitDialogListener implements DialogInterface.OnClickListener {
	final Main activity;

	ExitDialogListener(Main main) {
		activity = main;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == DialogInterface.BUTTON_POSITIVE) {
			if (!activity.getPackageName().equals("com.torrodor.integration")) {
				activity.finish(); // 使用android框架將程式中止
			} else {
				activity.exitApplication();
			}

		}
	}
}
