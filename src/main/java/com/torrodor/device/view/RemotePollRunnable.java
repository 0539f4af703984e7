/*
 * A connected remote gets the connected icon and shows the next text; otherwise the icon blinks.
 * Then, with this screen on top, DeviceMain decides whether to proceed.
 */
package com.torrodor.device.view;

import android.view.View;

import com.torrodor.integration.DrawableRes;

/** Show the remote connection on its icon, then go on if this screen is in front */
final class RemotePollRunnable implements Runnable{
	final DeviceMain main;
	
	RemotePollRunnable(DeviceMain main){
		this.main=main;
	}
	
	@Override
	public final void run() {
		if(main.remoteConnection.connected){
			main.nextText.setVisibility(View.VISIBLE);
			main.remoteIcon.setImageResource(DrawableRes.remote_connected);
		}else{
			DeviceMain.startBlink(main.remoteIcon);
		}
		if(DeviceMain.isOnTop(main)){
			DeviceMain.proceedIfReady(main);
		}
	}
}//End of Runnable class
