package com.torrodor.device.view;

/** Switch to the Main screen */
final class LaunchMainRunnable implements Runnable{
	final DeviceMain main;
	
	LaunchMainRunnable(DeviceMain main){
		this.main=main;
	}
	
	@Override
	public final void run() {
		main.log();
		DeviceMain.launchMain(main);
	}
}//End of Runnable class
