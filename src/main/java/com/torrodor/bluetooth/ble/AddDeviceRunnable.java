/*
 * Carries one scan result onto the main handler, so BleHelper.addDevice changes the device lists
 * on the UI thread.
 */
package com.torrodor.bluetooth.ble;

import android.bluetooth.BluetoothDevice;

/** Add a scanned device to the BleHelper's lists */
final class AddDeviceRunnable implements Runnable {
	final BleHelper helper;
	final BluetoothDevice device;
	
	AddDeviceRunnable(BleHelper helper,BluetoothDevice device){
		this.helper=helper;
		this.device=device;
	}
	
	@Override
	public final void run(){
		helper.addDevice(device);
	}
}
