/*
 * Serves two roles. The instance built from Main is the listener registered on the dock manager,
 * and each onCommand creates a second instance holding that command, which runOnUiThread later
 * runs. The command field is final, so commands arriving close together never overwrite each
 * other.
 */
package com.torrodor.integration;

import com.torrodor.bluetooth.ble.DeviceConstants;
import com.torrodor.dock.ble.DockCommandListener;

/**
 * Carries out the dock's and the remote's commands on the UI thread; each command is posted as a
 * handler of its own.
 */
final class DockCommandHandler implements DockCommandListener, Runnable {
	final Main activity;
	private final int command;

	DockCommandHandler(Main main) {
		// The listener instance carries command 0 and is not itself posted.
		this(main, 0);
	}

	private DockCommandHandler(Main main, int cmd) {
		activity = main;
		command = cmd;
	}

	@Override
	public void onCommand(int cmd) {
		activity.runOnUiThread(new DockCommandHandler(activity, cmd));
	}

	@Override
	public void run() {
		switch (command) {
		case DeviceConstants.CMD_SHUTTER:
			// The same path as a tap on the shutter, so a panorama mode starts its capture.
			activity.findViewById(IdRes.shutterButton).performClick();
			break;
		case DeviceConstants.CMD_SWITCH_CAMERA:
			Main.switchCamera(activity);
			break;
		case DeviceConstants.CMD_RECORD_VIDEO:
			// 1 is video and 2 is time-lapse, the same kinds VideoMenuListener passes.
			Main.startRecordingUi(activity, 1);
			break;
		case DeviceConstants.CMD_RECORD_LAPSE:
			Main.startRecordingUi(activity, 2);
			break;
		case DeviceConstants.CMD_RECORD_STOP:
			activity.stopRecordingUi();
			break;
		case DeviceConstants.CMD_STEP_DONE:
			activity.panoramaController.scheduleFrameCapture();
			break;
		// Unknown commands are ignored.
		default:
			break;
		}
	}
}
