/*
 * Adapts an alert's OK to the app's exit path by building a fresh ExitDialogListener on Main and
 * forwarding the same dialog and button.
 */
package com.torrodor.integration;

import android.content.DialogInterface;

/**
 * The OK of the dock update alerts. The updated dock has to be found afresh, so OK ends the app
 * through ExitDialogListener.
 */
final class AlertOkListener implements DialogInterface.OnClickListener {
	final Main activity;

	AlertOkListener(Main main) {
		activity = main;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		new ExitDialogListener(activity).onClick(dialog, which);
	}
}
