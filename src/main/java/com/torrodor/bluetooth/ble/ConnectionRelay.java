/*
 * Fills one slot of a DeviceConnection for a BleHelper. Each event goes first to the outside
 * listener, if there is one, on the GATT thread. A connection change is then posted to the main
 * handler for showStatus, and data is parsed by the helper on the same thread.
 */
package com.torrodor.bluetooth.ble;

/** A BleHelper's slot on a connection: passes the events on, parses the data and shows changes on the list */
final class ConnectionRelay implements ConnectionCallback {
	final BleHelper helper;
	final DeviceConnection connection;
	final ConnectionCallback listener;
	
	ConnectionRelay(BleHelper helper,DeviceConnection connection,ConnectionCallback listener){
		this.helper=helper;
		this.connection=connection;
		this.listener=listener;
	}
	
	@Override
	public final void onConnectionChanged(boolean connected){
		if(listener!=null){
			listener.onConnectionChanged(connected);
		}
		helper.handler.post(new ConnectionStatusRunnable(helper,connection,connected));
	}
	
	@Override
	public final void onDataReceived(byte[] data){
		if(listener!=null){
			listener.onDataReceived(data);
		}
		helper.parse(data);
	}
}
