/*
 * Unlike the dock listener, it posts itself and carries no state, since only a loss leads to UI
 * work.
 */
package com.torrodor.integration;

import com.torrodor.bluetooth.ble.ConnectionCallback;

/**
 * Main's slot on the remote connection. A connected remote gets the command handler (its button
 * is the shutter); a lost remote brings the dialog asking to reconnect it, on the UI thread.
 */
final class RemoteConnectListener implements ConnectionCallback, Runnable {
	final Main activity;

	RemoteConnectListener(Main main) {
		activity = main;
	}

	@Override
	public void onConnectionChanged(boolean connected) {
		if (connected) {
			// The same handler type as the dock's is installed, so remote button commands take the
			// DockCommandHandler path.
			activity.dockManager.setCommandListener(Main.createDockCommandHandler(activity));
		} else {
			activity.runOnUiThread(this);
		}
	}

	@Override
	public void onDataReceived(byte[] data) {
		// BleHelper turns REMOTE_SIGNAL into the shutter command.
	}

	@Override
	public void run() {
		// false selects the remote in the confirm dialog, whose positive button then reconnects
		// it.
		Main.showConfirmDialog(activity, false);
	}
}
