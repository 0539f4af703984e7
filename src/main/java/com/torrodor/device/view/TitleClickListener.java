/*
 * Delegates a tap on the title view to DeviceMain.launchMain, passing the owning DeviceMain
 * screen.
 */
package com.torrodor.device.view;

import android.view.View;

/** Switch to the Main screen */
final class TitleClickListener implements View.OnClickListener{
	final DeviceMain main;
	
	TitleClickListener(DeviceMain main){
		this.main=main;
	}
	
	@Override
	public final void onClick(View view) {
		DeviceMain.launchMain(main);
	}
}//End of Listener
