/*
 * Callback interface through which a device list reports the chosen entry by its position.
 */
package com.torrodor.bluetooth.ble;

/** Told the list index of the selected device once its connection is up */
public interface ItemSelectListener {
	void onSelect(int index);
}
