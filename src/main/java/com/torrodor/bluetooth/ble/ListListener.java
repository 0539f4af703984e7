/*
 * Callback that receives one scan's results, already split into docks and remotes.
 */
package com.torrodor.bluetooth.ble;

import java.util.List;

/** Gets the docks and remotes found by the scan; called on the UI thread */
public interface ListListener {
	void onListsChanged(List<DeviceItem> docks,List<DeviceItem> remotes);
}
