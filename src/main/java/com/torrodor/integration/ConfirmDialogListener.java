package com.torrodor.integration;

import android.content.DialogInterface;

/**
 * The confirm dialog asking to reconnect a lost device: Confirm reconnects the dock (flag true) or
 * the remote (flag false); Cancel leaves it.
 */
final class ConfirmDialogListener implements DialogInterface.OnClickListener {
	final Main activity;
	final boolean dock;

	ConfirmDialogListener(Main main, boolean flag) {
		activity = main;
		dock = flag;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == DialogInterface.BUTTON_POSITIVE) {
			if (dock) {
				activity.dockManager.dockConnection().connect();
			} else {
				activity.dockManager.remoteConnection().reconnect();
			}
		}
	}
}
