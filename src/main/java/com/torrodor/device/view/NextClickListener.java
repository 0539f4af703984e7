/*
 * Click handler that calls DeviceMain.launchMain with the screen it was built for.
 */
package com.torrodor.device.view;

import android.view.View;

/** Switch to the Main screen */
final class NextClickListener implements View.OnClickListener{
	final DeviceMain main;
	
	NextClickListener(DeviceMain main){
		this.main=main;
	}
	
	@Override
	public final void onClick(View view) {
		DeviceMain.launchMain(main);
	}
}//End of Listener
