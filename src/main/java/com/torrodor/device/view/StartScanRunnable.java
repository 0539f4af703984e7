package com.torrodor.device.view;

/** Scan for Bluetooth devices */
final class StartScanRunnable implements Runnable{
	final DeviceMain main;
	
	StartScanRunnable(DeviceMain main){
		this.main=main;
	}
	
	@Override
	public final void run() {
		main.log();
		/** Scan for devices */
		main.setScanning(true);
		/** Stop scanning after 1.5 seconds */
		main.handler.postDelayed(main.stopScanTask, 1500);
	}
}//End of Runnable class
