/*
 * Routes dock connection events to DeviceMain's static helpers. A connection calls
 * stopScanAndSchedule, and a disconnection posts a dock poll. Received data is only logged.
 */
package com.torrodor.device.view;

import com.torrodor.bluetooth.ble.ConnectionCallback;

/** Dock connection events for the device screen (GATT thread) */
final class DockConnectionCallback implements ConnectionCallback{
	final DeviceMain main;
	
	DockConnectionCallback(DeviceMain main){
		this.main=main;
	}
	
	@Override
	public final void onConnectionChanged(boolean connected) {
		/** A finished screen keeps this slot until the next one takes it */
		if(main.isFinishing()){
			return;
		}
		if(connected){
			DeviceMain.stopScanAndSchedule(main);
		}else{
			DeviceMain.postDockPoll(main);
		}
	}
	
	@Override
	public final void onDataReceived(byte[] data) {
		/** The dock's data is for the camera screen */
		main.log();
	}
}//End of callback class
