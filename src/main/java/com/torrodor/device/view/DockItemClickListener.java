/*
 * Item click handler that passes the tapped row's position to DeviceList.connectDock; the view and
 * row id are unused.
 */
package com.torrodor.device.view;

import android.view.View;
import android.widget.AdapterView;

/** Connect the tapped dock */
final class DockItemClickListener implements AdapterView.OnItemClickListener{
	final DeviceList list;
	
	DockItemClickListener(DeviceList list){
		this.list=list;
	}
	
	@Override
	public final void onItemClick(AdapterView<?> parent,View view,int position,long id) {
		DeviceList.connectDock(list,position);
	}
}//End of Listener
