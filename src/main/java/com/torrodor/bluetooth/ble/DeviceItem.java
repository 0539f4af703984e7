/*
 * Wraps a scanned BluetoothDevice as a list row and reads its name once, when the row is built.
 * The address is read from the device on each call, and the status stays null until it is set.
 */
package com.torrodor.bluetooth.ble;

import android.bluetooth.BluetoothDevice;

/** A found device as a row of the device list */
public class DeviceItem {
	private final BluetoothDevice device;
	private final String name;
	private String status;
	
	public DeviceItem(BluetoothDevice device){
		this.device=device;
		this.name=device.getName();
	}
	
	public BluetoothDevice getDevice(){
		return device;
	}
	
	public String getName(){
		return name;
	}
	
	public String getAddress(){
		return device.getAddress();
	}
	
	public String getStatus(){
		return status;
	}
	
	public void setStatus(String status){
		this.status=status;
	}
}
