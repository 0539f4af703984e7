/*
 * Change listener that passes the remote adapter refresh to the UI thread through
 * NotifyRemoteAdapterRunnable.
 */
package com.torrodor.device.view;

import com.torrodor.bluetooth.ble.ChangeListener;

final class RemoteListUpdateListener implements ChangeListener {
	final DeviceList list;
	
	RemoteListUpdateListener(DeviceList list){
		this.list=list;
	}
	
	@Override
	public final void onChanged() {
		list.runOnUiThread(new NotifyRemoteAdapterRunnable(this));
	}
}//End of listener
