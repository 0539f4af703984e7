/*
 * When the helper reports a selected index, sets that dock row's status to the device status
 * string through the UI thread.
 */
package com.torrodor.device.view;

import com.torrodor.bluetooth.ble.ItemSelectListener;
import com.torrodor.integration.StringRes;

final class DeviceSelectListener implements ItemSelectListener {
	final DeviceList list;
	
	DeviceSelectListener(DeviceList list){
		this.list=list;
	}
	
	@Override
	public final void onSelect(int index){
		DeviceList.updateItemStatus(list,index,list.getString(StringRes.device_status),list.dockAdapter);
	}
}
