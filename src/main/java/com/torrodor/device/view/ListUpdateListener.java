/*
 * ListListener for DeviceList: both lists from the scan go unchanged to DeviceList.updateLists,
 * together with the list screen given at construction.
 */
package com.torrodor.device.view;

import com.torrodor.bluetooth.ble.DeviceItem;
import com.torrodor.bluetooth.ble.ListListener;

import java.util.List;

/** Refill the lists with what the scan found */
final class ListUpdateListener implements ListListener {
	final DeviceList list;
	
	ListUpdateListener(DeviceList list){
		this.list=list;
	}
	
	@Override
	public final void onListsChanged(List<DeviceItem> docks,List<DeviceItem> remotes) {
		DeviceList.updateLists(list,docks,remotes);
	}
}//End of listener
