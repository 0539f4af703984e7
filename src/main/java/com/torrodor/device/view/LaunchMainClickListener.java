/*
 * Click handler that leaves the device list for Main, bringing an existing Main to the front with
 * the reorder flag, with no transition animation, and finishing the list screen.
 */
package com.torrodor.device.view;

import android.content.Intent;
import android.view.View;

import com.torrodor.integration.Main;

/** Listener to switch to the Main screen */
final class LaunchMainClickListener implements View.OnClickListener{
	final DeviceList list;
	
	LaunchMainClickListener(DeviceList list){
		this.list=list;
	}
	
	@Override
	public final void onClick(View view){
		Intent intent=new Intent(list,Main.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		list.startActivity(intent);
		list.overridePendingTransition(0, 0);
		list.finish();
	}	
}// End of listener
