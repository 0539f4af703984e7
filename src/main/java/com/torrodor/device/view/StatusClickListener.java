/*
 * Ties the action button of DeviceMain to the device list screen.
 */
package com.torrodor.device.view;

import android.content.Intent;
import android.view.View;

/** The action button: stop scanning and open the device list */
final class StatusClickListener implements View.OnClickListener{
	final DeviceMain main;
	
	StatusClickListener(DeviceMain main){
		this.main=main;
	}
	
	@Override
	public final void onClick(View view) {
		// Scanning is stopped before leaving, so it does not keep running behind DeviceList.
		DeviceMain.stopScan(main);
		Intent intent=new Intent(main,DeviceList.class);
		// REORDER_TO_FRONT brings an existing DeviceList forward instead of stacking a new one,
		// and the zero transition makes the switch instant.
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		main.startActivity(intent);
		main.overridePendingTransition(0, 0);
	}
}//End of Listener
