/*
 * Posted by ConnectionRelay, so showStatus and the list listeners it calls run on the main thread
 * rather than the GATT thread.
 */
package com.torrodor.bluetooth.ble;

/** Show a connection change on the BleHelper's list */
final class ConnectionStatusRunnable implements Runnable {
	final BleHelper helper;
	final DeviceConnection connection;
	final boolean connected;
	
	ConnectionStatusRunnable(BleHelper helper,DeviceConnection connection,boolean connected){
		this.helper=helper;
		this.connection=connection;
		this.connected=connected;
	}
	
	@Override
	public final void run(){
		helper.showStatus(connection,connected);
	}
}
