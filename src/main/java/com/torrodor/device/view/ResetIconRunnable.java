/*
 * RemoteSignalRunnable posts this 1500 ms after a signal. It picks the icon from
 * remoteConnection.connected: the connected image when connected, a blink otherwise.
 */
package com.torrodor.device.view;

import com.torrodor.integration.DrawableRes;

/** Restore the remote icon after the remote's signal lit it */
final class ResetIconRunnable implements Runnable{
	final DeviceMain main;
	
	ResetIconRunnable(DeviceMain main){
		this.main=main;
	}
	
	@Override
	public final void run() {
		if(main.remoteConnection.connected){
			main.remoteIcon.setImageResource(DrawableRes.remote_connected);
		}else{
			DeviceMain.startBlink(main.remoteIcon);
		}
	}
}//End of Runnable class
