/*
 * Captures a position, a status string and an adapter so the update can be posted and run later.
 * run writes the status into that row's DeviceItem and redraws the list.
 */
package com.torrodor.device.view;

import android.widget.BaseAdapter;

import com.torrodor.bluetooth.ble.DeviceItem;

/** Put a status on a list row */
final class UpdateItemStatusRunnable implements Runnable{
	final DeviceList list;
	final int position;
	final String status;
	final BaseAdapter adapter;
	
	UpdateItemStatusRunnable(DeviceList list,int position,String status,BaseAdapter adapter){
		this.list=list;
		this.position=position;
		this.status=status;
		this.adapter=adapter;
	}
	
	@Override
	public final void run() {
		/** The adapter is gone once the list screen is destroyed */
		if(adapter!=null){
			((DeviceItem)adapter.getItem(position)).setStatus(status);
			// notifyDataSetChanged makes the list view rebind its rows so the new status appears.
			adapter.notifyDataSetChanged();
		}
	}
}//End of Runnable class
