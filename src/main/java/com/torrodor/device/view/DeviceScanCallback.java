package com.torrodor.device.view;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

final class DeviceScanCallback implements BluetoothAdapter.LeScanCallback {
	final DeviceMain main;
	
	DeviceScanCallback(DeviceMain main){
		this.main=main;
	}
	
	@Override
	public final void onLeScan(final BluetoothDevice arg0, int arg1, byte[] arg2) {
		main.runOnUiThread(new AddScannedDeviceRunnable(this,arg0));
	}
}//End of scan callback class
