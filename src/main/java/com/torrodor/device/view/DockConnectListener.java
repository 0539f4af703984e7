/*
 * UpdateListener for the device list: any connection change redraws the dock list through its
 * adapter, once one exists.
 */
package com.torrodor.device.view;

import com.torrodor.bluetooth.ble.UpdateListener;

final class DockConnectListener implements UpdateListener {
	final DeviceList list;
	
	DockConnectListener(DeviceList list){
		this.list=list;
	}
	
	@Override
	public final void onChanged() {
		if(list.dockAdapter!=null){
			list.dockAdapter.notifyDataSetChanged();
		}
	}
}//End of listener
