/*
 * Single-method callback; implementations such as DockCommandHandler re-post each call to the UI
 * thread.
 */
package com.torrodor.dock.ble;

/**
 * Receives the commands the dock and the remote send (DeviceConstants.CMD_*), from the GATT thread.
 */
public interface DockCommandListener {
	void onCommand(int command);
}
