/*
 * Runs after the enable request: with an enabled adapter and a saved address it posts recheckTask,
 * otherwise refreshTask, which refreshes the icons and may start scanning.
 */
package com.torrodor.device.view;

/** Recheck the connection status */
final class RecheckConnectionRunnable implements Runnable{
	final EnableBluetoothListener owner;
	
	RecheckConnectionRunnable(EnableBluetoothListener owner){
		this.owner=owner;
	}
	
	@Override
	public final void run() {
		if(owner.main.hasSavedDevices()){
			owner.main.handler.post(owner.main.recheckTask);
		}else{
			owner.main.handler.post(owner.main.refreshTask);
		}
	}
}//End of Runnable class
