package com.torrodor.device.view;

/** Stop scanning and match the found devices */
final class StopScanRunnable implements Runnable{
	final DeviceMain main;
	
	StopScanRunnable(DeviceMain main){
		this.main=main;
	}
	
	@Override
	public final void run() {
		main.setScanning(false);
		main.handler.postDelayed(main.autoConnectTask, 500);
	}
}//End of Runnable class
