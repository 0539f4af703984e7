/*
 * Polls only the still-disconnected device after 100 ms; when both or neither are connected it
 * polls both, the dock at 100 ms and the remote at 1500 ms, staggering the two.
 */
package com.torrodor.device.view;

/** Poll the devices that are not connected yet */
final class ScheduleRetryRunnable implements Runnable{
	final DeviceMain main;
	
	ScheduleRetryRunnable(DeviceMain main){
		this.main=main;
	}
	
	@Override
	public final void run() {
		if(main.dockConnection.connected&&!main.remoteConnection.connected){
			main.handler.postDelayed(main.remotePollTask, 100);
		}else if(!main.dockConnection.connected&&main.remoteConnection.connected){
			main.handler.postDelayed(main.dockPollTask, 100);
		}else{
			main.handler.postDelayed(main.dockPollTask, 100);
			main.handler.postDelayed(main.remotePollTask, 1500);
		}
	}
}//End of Runnable class
