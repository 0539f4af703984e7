package com.torrodor.device.view;

import android.content.Intent;
import android.view.View;

/** Listener to return to the device main screen */
final class LaunchDeviceMainListener implements View.OnClickListener{
	final DeviceList list;
	
	LaunchDeviceMainListener(DeviceList list){
		this.list=list;
	}
	
	@Override
	public final void onClick(View view) {
		Intent intent=new Intent(list,DeviceMain.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		list.startActivity(intent);
		list.overridePendingTransition(0, 0);
		list.finish();
	}
}//End of Listener
