/*
 * Forwards a selection on the remote list to DeviceList.updateItemStatus, putting the
 * device_status string on the chosen row of remoteAdapter.
 */
package com.torrodor.device.view;

import com.torrodor.bluetooth.ble.ItemSelectListener;
import com.torrodor.integration.StringRes;

final class RemoteSelectListener implements ItemSelectListener {
	final DeviceList list;
	
	RemoteSelectListener(DeviceList list){
		this.list=list;
	}
	
	@Override
	public final void onSelect(int index){
		DeviceList.updateItemStatus(list,index,list.getString(StringRes.device_status),list.remoteAdapter);
	}
}
