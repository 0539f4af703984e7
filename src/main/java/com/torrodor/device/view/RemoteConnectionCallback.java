/*
 * Remote counterpart of the dock callback: a connection calls stopScanAndSchedule, and a
 * disconnection posts a remote poll.
 */
package com.torrodor.device.view;

import com.torrodor.bluetooth.ble.ConnectionCallback;

/** Remote connection events for the device screen (GATT thread) */
final class RemoteConnectionCallback implements ConnectionCallback{
	final DeviceMain main;
	
	RemoteConnectionCallback(DeviceMain main){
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
			DeviceMain.postRemotePoll(main);
		}
	}
	
	@Override
	public final void onDataReceived(byte[] data) {
		// Unlike the dock's, the remote's signals are handed to the UI thread as a
		// RemoteSignalRunnable, and a finishing screen drops them.
		if(!main.isFinishing()){
			main.runOnUiThread(new RemoteSignalRunnable(this,data));
		}
	}
}//End of callback class
