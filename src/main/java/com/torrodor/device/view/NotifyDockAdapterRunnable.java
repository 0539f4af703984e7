/*
 * UI-thread step that refreshes the dock adapter and skips the refresh while the list has no
 * adapter yet.
 */
package com.torrodor.device.view;

final class NotifyDockAdapterRunnable implements Runnable{
	final DockListChangeListener owner;
	
	NotifyDockAdapterRunnable(DockListChangeListener owner){
		this.owner=owner;
	}
	
	@Override
	public final void run() {
		if(owner.list.dockAdapter!=null){
			owner.list.dockAdapter.notifyDataSetChanged();
		}
	}
}//End of Runnable class
