package com.torrodor.device.view;

import android.bluetooth.BluetoothDevice;

import com.torrodor.bluetooth.ble.BleHelper;

import java.util.Arrays;

/** Add the scanned devices into Array Lists */
final class AddScannedDeviceRunnable implements Runnable{
	final DeviceScanCallback owner;
	final BluetoothDevice device;
	
	AddScannedDeviceRunnable(DeviceScanCallback owner,final BluetoothDevice device){
		this.owner=owner;
		this.device=device;
	}
	
	@Override
	public final void run() {
		/** add dock into list if not added */
		if(!DeviceMain.isDockFound(owner.main,device)&&device.getName()!=null
				&&Arrays.asList(BleHelper.DOCK_NAMES).contains(device.getName())&&owner.main.dockFoundDevices!=null){
			owner.main.dockFoundDevices.add(device);
			owner.main.log();
			DeviceMain.enableActionButton(owner.main);
			DeviceMain.stopBlink(owner.main.dockIcon);
		}
		/** add remote into list if not added */
		if(!DeviceMain.isRemoteFound(owner.main,device)&&device.getName()!=null
				&&Arrays.asList(BleHelper.REMOTE_NAMES).contains(device.getName())&&owner.main.remoteFoundDevices!=null){
			owner.main.remoteFoundDevices.add(device);
			owner.main.log();
			DeviceMain.enableActionButton(owner.main);
			DeviceMain.stopBlink(owner.main.remoteIcon);
		}
	}
}//End of Runnable class
