/*
 * Lets tests act as the dock and the remote through Robolectric's Bluetooth shadows. A test calls
 * setUp first and uses device and scan to be found. connect or accept brings up a device with the
 * service and characteristics from DeviceConstants. notify, written and disconnect then work on a
 * connection's gatt. accept always takes the device's most recent gatt, so it must follow the
 * app's connect call.
 */
package com.torrodor.bluetooth.ble;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageManager;

import com.torrodor.application.AppManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** The dock and the remote for tests, driven through Robolectric's Bluetooth shadows */
public final class BleDevices {
	private BleDevices(){
	}
	
	/** A phone with BLE and Bluetooth on, and no connection left from an earlier test; returns the adapter */
	public static BluetoothAdapter setUp(){
		// Clears AppManager's static instance so that no connection from an earlier test carries
		// over.
		ReflectionHelpers.setStaticField(AppManager.class,"instance",null);
		Context context=RuntimeEnvironment.getApplication();
		// Reports BLE as present on the shadow package manager.
		shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE,true);
		BluetoothAdapter adapter=context.getSystemService(BluetoothManager.class).getAdapter();
		adapter.enable();
		return adapter;
	}
	
	public static BluetoothDevice device(String address,String name){
		// The shadow keeps the name, and getName then returns it for this device.
		BluetoothDevice device=BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
		shadowOf(device).setName(name);
		return device;
	}
	
	/** The device advertises: every running LE scan sees it */
	public static void scan(BluetoothDevice device){
		// Copied first, so a callback that stops or starts a scan does not change the list being
		// walked.
		List<BluetoothAdapter.LeScanCallback> callbacks=new ArrayList<>(shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks());
		for(BluetoothAdapter.LeScanCallback callback:callbacks){
			// RSSI -50 and an empty scan record; only the device itself matters to the receivers.
			callback.onLeScan(device,-50,new byte[0]);
		}
	}
	
	/** The device takes the app's latest link: it comes up with the dock's service, so the connection reports connected */
	public static BluetoothGatt accept(BluetoothDevice device){
		List<BluetoothGatt> gatts=shadowOf(device).getBluetoothGatts();
		// The last gatt comes from the most recent connectGatt on this device; get throws if the
		// app has made none.
		BluetoothGatt gatt=gatts.get(gatts.size()-1);
		BluetoothGattService service=new BluetoothGattService(DeviceConstants.SERVICE_UUID,BluetoothGattService.SERVICE_TYPE_PRIMARY);
		// The service holds a writable characteristic and a notifying one that carries the CCCD
		// descriptor.
		BluetoothGattCharacteristic notify=new BluetoothGattCharacteristic(DeviceConstants.NOTIFY_UUID,
				BluetoothGattCharacteristic.PROPERTY_NOTIFY,BluetoothGattCharacteristic.PERMISSION_READ);
		notify.addDescriptor(new BluetoothGattDescriptor(DeviceConstants.CCCD_UUID,BluetoothGattDescriptor.PERMISSION_WRITE));
		service.addCharacteristic(new BluetoothGattCharacteristic(DeviceConstants.WRITE_UUID,
				BluetoothGattCharacteristic.PROPERTY_WRITE,BluetoothGattCharacteristic.PERMISSION_WRITE));
		service.addCharacteristic(notify);
		ShadowBluetoothGatt shadow=shadowOf(gatt);
		shadow.addDiscoverableService(service);
		// Lets notifications be enabled on that characteristic.
		shadow.allowCharacteristicNotification(notify);
		// Reports the link as connected to the gatt's callback.
		shadow.notifyConnection(device.getAddress());
		return gatt;
	}
	
	/** Connect the connection to a new device of that name, as the device screens do; returns the device */
	public static BluetoothDevice connect(DeviceConnection connection,String name){
		// The address comes from the low byte of the name's hashCode, so a hashCode ending in 0x34
		// gives 00:11:22:33:44:34. The same name always gives the same address, while two names
		// can share a byte.
		BluetoothDevice device=device(String.format("00:11:22:33:44:%02X",name.hashCode()&0xFF),name);
		connection.connect(device,"");
		connection.setDeviceName(name);
		// Must come after connect, since accept reads the gatt that connect made.
		accept(device);
		return device;
	}
	
	/** The connected device sends a notification */
	public static void notify(DeviceConnection connection,byte... data){
		// The service is found only after accept has added it to this gatt.
		BluetoothGattCharacteristic characteristic=connection.gatt.getService(DeviceConstants.SERVICE_UUID)
				.getCharacteristic(DeviceConstants.NOTIFY_UUID);
		// Calls the app's gatt callback directly, as if the device had sent data.
		shadowOf(connection.gatt).getGattCallback().onCharacteristicChanged(connection.gatt,characteristic,data);
	}
	
	/** The bytes the app wrote last to this connection's device, or null */
	public static byte[] written(DeviceConnection connection){
		return shadowOf(connection.gatt).getLatestWrittenBytes();
	}
	
	/** The device drops the link */
	public static void disconnect(DeviceConnection connection){
		connection.gatt.disconnect();
	}
}
