package com.torrodor.device.view;

import android.view.View;

import com.torrodor.integration.DrawableRes;

/** Refresh status and start scanning */
final class RefreshStatusRunnable implements Runnable{
	final DeviceMain main;
	
	RefreshStatusRunnable(DeviceMain main){
		this.main=main;
	}
	
	@Override
	public final void run() {
		/** Refresh dock and remote icons */
		if(main.dockConnection.connected){
			main.nextText.setVisibility(View.VISIBLE);
			main.dockIcon.setImageResource(DrawableRes.dock_connected);
		}else{
			DeviceMain.startBlink(main.dockIcon);
		}
		if(main.remoteConnection.connected){
			main.nextText.setVisibility(View.VISIBLE);
			main.remoteIcon.setImageResource(DrawableRes.remote_connected);
		}else{
			DeviceMain.startBlink(main.remoteIcon);
		}//Check if dock and remote controller are connected
		if(main.dockConnection.connected&&main.remoteConnection.connected){
			main.log();
		}else{
			main.log();
			/** Start scanning */
			main.startScan();
		}
	}
}//End of Runnable class
