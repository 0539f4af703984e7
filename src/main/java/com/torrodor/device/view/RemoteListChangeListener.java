/*
 * On a change event, refreshes the remote adapter directly on the calling thread, but only once
 * that adapter exists.
 */
package com.torrodor.device.view;

import com.torrodor.bluetooth.ble.UpdateListener;

final class RemoteListChangeListener implements UpdateListener {
	final DeviceList list;
	
	RemoteListChangeListener(DeviceList list){
		this.list=list;
	}
	
	@Override
	public final void onChanged() {
		if(list.remoteAdapter!=null){
			list.remoteAdapter.notifyDataSetChanged();
		}
	}
}//End of listener
