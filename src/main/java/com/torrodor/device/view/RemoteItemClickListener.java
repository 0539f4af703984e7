/*
 * Item click handler that passes the tapped row's position to DeviceList.connectRemote; the view
 * and row id are unused.
 */
package com.torrodor.device.view;

import android.view.View;
import android.widget.AdapterView;

/** Connect the tapped remote */
final class RemoteItemClickListener implements AdapterView.OnItemClickListener{
	final DeviceList list;
	
	RemoteItemClickListener(DeviceList list){
		this.list=list;
	}
	
	@Override
	public final void onItemClick(AdapterView<?> parent,View view,int position,long id) {
		DeviceList.connectRemote(list,position);
	}
}//End of Listener
