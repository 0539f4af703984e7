/*
 * Unlike ConfirmDialogListener, this listener does not check the button index, so any button of
 * the notice starts the reconnect for the chosen device.
 */
package com.torrodor.integration;

import android.content.DialogInterface;

/**
 * The notice that a device's connection was lost: its one button reconnects the dock if dock is
 * true, else the remote.
 */
final class NoticeDialogListener implements DialogInterface.OnClickListener {
	final Main activity;
	final boolean dock;

	NoticeDialogListener(Main main, boolean dock) {
		activity = main;
		this.dock = dock;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (dock) {
			activity.dockManager.dockConnection().connect();
		} else {
			activity.dockManager.remoteConnection().reconnect();
		}
	}
}
