/*
 * A connected dock gets the connected icon and shows the next text; otherwise the icon blinks.
 * Then, with this screen on top, DeviceMain decides whether to proceed.
 */
package com.torrodor.device.view;

import android.view.View;

import com.torrodor.integration.DrawableRes;

/** Show the dock connection on its icon, then go on if this screen is in front */
final class DockPollRunnable implements Runnable{
	final DeviceMain main;
	
	DockPollRunnable(DeviceMain main){
		this.main=main;
	}
	
	@Override
	public final void run() {
		if(main.dockConnection.connected){
			main.nextText.setVisibility(View.VISIBLE);
			main.dockIcon.setImageResource(DrawableRes.dock_connected);
		}else{
			DeviceMain.startBlink(main.dockIcon);
		}
		if(DeviceMain.isOnTop(main)){
			DeviceMain.proceedIfReady(main);
		}
	}
}//End of Runnable class
