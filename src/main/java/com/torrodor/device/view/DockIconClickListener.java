/*
 * The address is fixed when the listener is built; an empty one reuses StatusClickListener's
 * click, and anything else posts a dock poll.
 */
package com.torrodor.device.view;

import android.view.View;

/** Without a saved dock, open the device list; with one, check its connection again */
final class DockIconClickListener implements View.OnClickListener{
	final DeviceMain main;
	final String address;
	
	DockIconClickListener(DeviceMain main,String address){
		this.main=main;
		this.address=address;
	}
	
	@Override
	public final void onClick(View view) {
		if(address.length()==0){
			new StatusClickListener(main).onClick(view);
		}else{
			DeviceMain.postDockPoll(main);
		}
	}
}//End of Listener
