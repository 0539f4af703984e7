/*
 * Forwards each BLE scan hit to the UI thread, where it is sorted into the dock or remote found
 * lists; signal strength and scan record are ignored.
 */
package com.torrodor.device.view;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

final class DeviceScanCallback implements BluetoothAdapter.LeScanCallback {
	final DeviceMain main;
	
	DeviceScanCallback(DeviceMain main){
		this.main=main;
	}
	
	@Override
	public final void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
		main.runOnUiThread(new AddScannedDeviceRunnable(this,device));
	}
}//End of scan callback class
