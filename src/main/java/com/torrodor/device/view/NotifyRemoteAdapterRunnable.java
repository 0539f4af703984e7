/*
 * UI-thread step that refreshes the remote adapter, doing nothing while updateLists has not
 * created it.
 */
package com.torrodor.device.view;

final class NotifyRemoteAdapterRunnable implements Runnable{
	final RemoteListUpdateListener owner;
	
	NotifyRemoteAdapterRunnable(RemoteListUpdateListener owner){
		this.owner=owner;
	}
	
	@Override
	public final void run() {
		if(owner.list.remoteAdapter!=null){
			owner.list.remoteAdapter.notifyDataSetChanged();
		}
	}
}//End of Runnable class
