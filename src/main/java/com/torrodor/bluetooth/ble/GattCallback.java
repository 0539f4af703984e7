/*
 * Turns platform GATT callbacks into DeviceConnection calls. A connect starts service discovery,
 * and a successful discovery makes the link usable. A disconnect of the current link takes the
 * link down, and notifications go to dataReceived.
 */
package com.torrodor.bluetooth.ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothProfile;

/** Hands the GATT events of one link to its DeviceConnection */
final class GattCallback extends BluetoothGattCallback {
	final DeviceConnection connection;
	
	GattCallback(DeviceConnection connection){
		this.connection=connection;
	}
	
	@Override
	public final void onConnectionStateChange(BluetoothGatt gatt,int status,int newState){
		if(newState==BluetoothProfile.STATE_CONNECTED){
			/** Writes and notifications need the service first */
			gatt.discoverServices();
		}else if(newState==BluetoothProfile.STATE_DISCONNECTED&&gatt==connection.gatt){
			// A closed, replaced link may still report; comparing it with connection.gatt keeps
			// such a report from taking the new link down.
			connection.linkDown();
		}
	}
	
	@Override
	public final void onServicesDiscovered(BluetoothGatt gatt,int status){
		// A failed discovery leaves the link up but not connected, and sends no event.
		if(status==BluetoothGatt.GATT_SUCCESS){
			connection.servicesDiscovered(gatt);
		}
	}
	
	@Override
	public final void onCharacteristicChanged(BluetoothGatt gatt,BluetoothGattCharacteristic characteristic){
		connection.dataReceived(characteristic,characteristic.getValue());
	}
	
	/**
	 * Both overloads are overridden, so a notification reaches dataReceived whichever one the
	 * platform calls.
	 */
	@Override
	public final void onCharacteristicChanged(BluetoothGatt gatt,BluetoothGattCharacteristic characteristic,byte[] value){
		connection.dataReceived(characteristic,value);
	}
}
