/*
 * Lazily builds one dock and one remote DeviceConnection and hands the same objects to every
 * caller, so all BleHelpers share the links. The methods are synchronized, so two threads cannot
 * each build their own.
 */
package com.torrodor.application;

import android.content.Context;

import com.torrodor.bluetooth.ble.DeviceConnection;

/** Holds the one dock and the one remote connection of the whole app */
public final class AppManager {
	private static AppManager instance;
	private DeviceConnection dockConnection,remoteConnection;
	
	private AppManager(){
	}
	
	public static synchronized AppManager getInstance(){
		if(instance==null){
			instance=new AppManager();
		}
		return instance;
	}
	
	/** The dock's connection, made on first use */
	public synchronized DeviceConnection getDockConnection(Context context){
		if(dockConnection==null){
			// The application context outlives any screen; the contexts of later callers are
			// ignored.
			dockConnection=new DeviceConnection(context.getApplicationContext());
		}
		return dockConnection;
	}
	
	/** The remote's connection, made on first use */
	public synchronized DeviceConnection getRemoteConnection(Context context){
		if(remoteConnection==null){
			remoteConnection=new DeviceConnection(context.getApplicationContext());
		}
		return remoteConnection;
	}
}
