/*
 * Owns one BluetoothGatt link. connect opens it with a GattCallback. That callback calls
 * servicesDiscovered once the service is found and linkDown when the current link drops, and only
 * servicesDiscovered makes connected true and sets the write characteristic. Each event goes to
 * three slots in a fixed order, callback, listener and watcher, each read once into a local.
 * Writes are dropped silently while no write characteristic is held.
 */
package com.torrodor.bluetooth.ble;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.util.Log;

/** The GATT link to one device (the dock or the remote): its writes and its notifications */
public class DeviceConnection {
	/** True while the link is up and its service was found */
	public boolean connected=false;
	
	private final Context context;
	private final GattCallback gattCallback=new GattCallback(this);
	/**
	 * Package-visible so that GattCallback can ignore a disconnect from a link that was already
	 * replaced.
	 */
	BluetoothGatt gatt;
	private BluetoothDevice device;
	private BluetoothGattCharacteristic writeCharacteristic;
	private String name,tag="";
	/** Slots: the device screen's, the camera screen's and the device list's; each gets every event */
	private ConnectionCallback callback;
	ConnectionCallback listener,watcher;
	
	public DeviceConnection(Context context){
		this.context=context;
	}
	
	/** Open the link to the device and remember it */
	public void connect(BluetoothDevice device,String tag){
		// The old link is closed before the new one starts. If it was up, linkDown tells the slots
		// here, since GattCallback ignores events from a link that is no longer gatt.
		if(gatt!=null){
			gatt.close();
			if(connected){
				linkDown();
			}
		}
		this.device=device;
		this.tag=tag;
		Log.d("DeviceConnection"+tag,"connect "+device.getAddress());
		// With autoConnect false, this makes a direct connection attempt.
		gatt=device.connectGatt(context,false,gattCallback);
	}
	
	/** Open the link to the remembered device again */
	public void connect(){
		// Reuses the existing link object; only without one does it open a new link to the
		// remembered device, and with neither it does nothing.
		if(gatt!=null){
			gatt.connect();
		}else if(device!=null){
			connect(device,tag);
		}
	}
	
	/** Same as connect() */
	public void reconnect(){
		connect();
	}
	
	public void setDeviceName(String name){
		this.name=name;
	}
	
	public String getName(){
		return name;
	}
	
	/** Address of the remembered device, or null */
	public String getAddress(){
		return device!=null?device.getAddress():null;
	}
	
	/** The device screen's slot */
	public void setCallback(ConnectionCallback callback){
		this.callback=callback;
	}
	
	/** The camera screen's slot */
	public void setListener(ConnectionCallback listener){
		this.listener=listener;
	}
	
	/** The device list's slot */
	void setWatcher(ConnectionCallback watcher){
		this.watcher=watcher;
	}
	
	/** Write a framed command: {HEADER, command} */
	public void sendCommand(byte command){
		write(new byte[]{DeviceConstants.HEADER,command});
	}
	
	/** Write the bare command byte (older docks) */
	public void sendLegacyCommand(byte command){
		write(new byte[]{command});
	}
	
	/** Stop the dock */
	public void stop(){
		sendCommand(DeviceConstants.CMD_STOP);
	}
	
	private void write(byte[] data){
		// Both fields are read once, so a linkDown on the GATT thread between the check and the
		// write cannot change what this call uses.
		BluetoothGatt g=gatt;
		BluetoothGattCharacteristic characteristic=writeCharacteristic;
		if(g!=null&&characteristic!=null){
			characteristic.setValue(data);
			g.writeCharacteristic(characteristic);
		}
	}
	
	/** Services found: take the write characteristic and enable the notifications */
	final void servicesDiscovered(BluetoothGatt gatt){
		BluetoothGattService service=gatt.getService(DeviceConstants.SERVICE_UUID);
		// Without the service, the link stays not connected and no event is sent.
		if(service==null){
			Log.d("DeviceConnection"+tag,"no service");
			return;
		}
		// This may be null when the characteristic is missing; connected still becomes true, but
		// writes are then dropped.
		writeCharacteristic=service.getCharacteristic(DeviceConstants.WRITE_UUID);
		BluetoothGattCharacteristic notify=service.getCharacteristic(DeviceConstants.NOTIFY_UUID);
		if(notify!=null){
			gatt.setCharacteristicNotification(notify,true);
			BluetoothGattDescriptor cccd=notify.getDescriptor(DeviceConstants.CCCD_UUID);
			if(cccd!=null){
				cccd.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
				gatt.writeDescriptor(cccd);
			}
		}
		// Set before changed, so slots that read connected see the new state.
		connected=true;
		changed(true);
	}
	
	/** The link went down */
	final void linkDown(){
		connected=false;
		// Cleared so that no write goes out on a link that is down.
		writeCharacteristic=null;
		changed(false);
	}
	
	private void changed(boolean state){
		// Fixed order: the device screen, then the camera screen, then the device list.
		ConnectionCallback deviceScreen=callback,cameraScreen=listener,deviceList=watcher;
		if(deviceScreen!=null){
			deviceScreen.onConnectionChanged(state);
		}
		if(cameraScreen!=null){
			cameraScreen.onConnectionChanged(state);
		}
		if(deviceList!=null){
			deviceList.onConnectionChanged(state);
		}
	}
	
	/** A notification arrived */
	final void dataReceived(BluetoothGattCharacteristic characteristic,byte[] data){
		// Only the notify characteristic's data is passed on.
		if(!DeviceConstants.NOTIFY_UUID.equals(characteristic.getUuid())){
			return;
		}
		ConnectionCallback deviceScreen=callback,cameraScreen=listener,deviceList=watcher;
		if(deviceScreen!=null){
			deviceScreen.onDataReceived(data);
		}
		if(cameraScreen!=null){
			cameraScreen.onDataReceived(data);
		}
		if(deviceList!=null){
			deviceList.onDataReceived(data);
		}
	}
}
