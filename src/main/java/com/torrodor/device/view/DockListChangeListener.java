/*
 * On a helper change event, posts a refresh of the dock list adapter to the UI thread.
 */
package com.torrodor.device.view;

import com.torrodor.bluetooth.ble.ChangeListener;

final class DockListChangeListener implements ChangeListener {
	final DeviceList list;
	
	DockListChangeListener(DeviceList list){
		this.list=list;
	}
	
	@Override
	public final void onChanged() {
		list.runOnUiThread(new NotifyDockAdapterRunnable(this));
	}
}//End of update listener
