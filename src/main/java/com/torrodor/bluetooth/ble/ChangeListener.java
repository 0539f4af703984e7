/*
 * BleHelper calls onChanged from showStatus after each connection change.
 */
package com.torrodor.bluetooth.ble;

/** Told that a device list changed; may be called off the UI thread */
public interface ChangeListener {
	void onChanged();
}
