package com.torrodor.bluetooth.ble;

/** Events of a DeviceConnection, delivered on the GATT thread */
public interface ConnectionCallback {
	/** The link is up (services found) or down */
	void onConnectionChanged(boolean connected);
	
	/** A notification from the device */
	void onDataReceived(byte[] data);
}
