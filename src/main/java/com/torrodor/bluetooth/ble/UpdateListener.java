/*
 * Argument-free callback fired whenever any listed connection changes state.
 */
package com.torrodor.bluetooth.ble;

/** Told that a connection of the list changed; called on the UI thread */
public interface UpdateListener {
	void onChanged();
}
