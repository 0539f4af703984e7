/*
 * Uses the same split as DockCommandHandler: the listener instance receives connection changes on
 * the calling thread and posts a new instance carrying that state to the UI thread. On each
 * connect it installs a fresh command handler and progress handler.
 */
package com.torrodor.integration;

import com.torrodor.bluetooth.ble.ConnectionCallback;

/**
 * Main's slot on the dock connection. A connected dock gets the command handler and the update
 * progress dialog; every change is shown on the UI thread, a lost dock with the reconnect notice.
 */
final class DockConnectListener implements ConnectionCallback, Runnable {
	final Main activity;
	private final boolean connected;

	DockConnectListener(Main main) {
		this(main, false);
	}

	private DockConnectListener(Main main, boolean state) {
		activity = main;
		connected = state;
	}

	@Override
	public void onConnectionChanged(boolean state) {
		if (state) {
			// The handlers are set before the UI post, so commands arriving right after the
			// connect already have a listener.
			activity.dockManager.setCommandListener(Main.createDockCommandHandler(activity));
			activity.dockManager.setProgressCallback(new ProgressDialogHandler(activity));
		}
		activity.runOnUiThread(new DockConnectListener(activity, state));
	}

	@Override
	public void onDataReceived(byte[] data) {
		// BleHelper turns the dock's notifications into commands and update progress.
	}

	@Override
	public void run() {
		// A dock reconnected from initViews reports before faceView exists; onResume sets it then.
		if (activity.faceView != null) {
			// isDockConnected is read again here instead of the stored state, so the face view
			// matches the connection at the moment this runs.
			activity.faceView.setDockConnected(activity.isDockConnected());
		}
		// Enables or disables the fun button.
		activity.updateRotation();
		// Only a loss shows the notice; a connect just refreshes the views.
		if (!connected) {
			Main.showNoticeDialog(activity, true);
		}
	}
}
