/*
 * Runnable that calls refreshIcons on the device screen it was built for.
 */
package com.torrodor.device.view;

/** Refresh the icons once Bluetooth is on and devices are saved */
final class RecheckRunnable implements Runnable{
	final DeviceMain main;
	
	RecheckRunnable(DeviceMain main){
		this.main=main;
	}
	
	@Override
	public final void run() {
		main.refreshIcons();
	}
}//End of Runnable class
