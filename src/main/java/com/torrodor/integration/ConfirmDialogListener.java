/*
 * Binds one target to a dialog: the dock flag chosen at construction decides which connection the
 * positive button acts on.
 */
package com.torrodor.integration;

import android.content.DialogInterface;

/**
 * The confirm dialog asking to reconnect a lost device: Confirm reconnects the dock if dock is true,
 * else the remote; Cancel leaves it.
 */
final class ConfirmDialogListener implements DialogInterface.OnClickListener {
	final Main activity;
	final boolean dock;

	ConfirmDialogListener(Main main, boolean dock) {
		activity = main;
		this.dock = dock;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Only the positive button acts; negative or neutral presses fall through and leave the
		// connection as it is.
		if (which == DialogInterface.BUTTON_POSITIVE) {
			if (dock) {
				activity.dockManager.dockConnection().connect();
			} else {
				activity.dockManager.remoteConnection().reconnect();
			}
		}
	}
}
