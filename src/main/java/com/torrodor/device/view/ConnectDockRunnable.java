/*
 * Posted as connectDockTask; connects the dock picked by the scan match and records its name, but
 * only while dockReady is set and a dock device is held.
 */
package com.torrodor.device.view;

/** Connect for Dock */
final class ConnectDockRunnable implements Runnable{
	final DeviceMain main;
	
	ConnectDockRunnable(DeviceMain main){
		this.main=main;
	}
	
	@Override
	public final void run() {
		if(main.dockReady&&main.dockDevice!=null){
			main.dockConnection.connect(main.dockDevice,"1");
			main.dockConnection.setDeviceName(main.dockDevice.getName());
			main.log();
		}
	}
}//End of Runnable class
