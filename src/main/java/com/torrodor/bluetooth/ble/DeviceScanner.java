/*
 * Posts each scan result to the main handler, so BleHelper.addDevice and the lists it changes run
 * on the UI thread, whatever thread the scan reports on.
 */
package com.torrodor.bluetooth.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

/** Hands each scanned device to the BleHelper on the UI thread */
final class DeviceScanner implements BluetoothAdapter.LeScanCallback {
	final BleHelper helper;
	
	DeviceScanner(BleHelper helper){
		this.helper=helper;
	}
	
	@Override
	public final void onLeScan(BluetoothDevice device,int rssi,byte[] scanRecord){
		helper.handler.post(new AddDeviceRunnable(helper,device));
	}
}
