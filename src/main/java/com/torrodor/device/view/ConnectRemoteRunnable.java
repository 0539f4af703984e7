/*
 * Posted as connectRemoteTask; connects the remote picked by the scan match, then records its
 * name, and does nothing when remoteReady is clear or no remote device is held.
 */
package com.torrodor.device.view;

/** Connect for remote controller */
final class ConnectRemoteRunnable implements Runnable{
	final DeviceMain main;
	
	ConnectRemoteRunnable(DeviceMain main){
		this.main=main;
	}
	
	@Override
	public final void run() {
		if(main.remoteReady&&main.remoteDevice!=null){
			main.remoteConnection.connect(main.remoteDevice, "");
			main.remoteConnection.setDeviceName(main.remoteDevice.getName());
			main.log();
		}
	}
}//End of Runnable class
