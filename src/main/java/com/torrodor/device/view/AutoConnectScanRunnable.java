package com.torrodor.device.view;

import android.bluetooth.BluetoothDevice;

/** Match found devices with the saved addresses and schedule connections */
final class AutoConnectScanRunnable implements Runnable{
	final DeviceMain main;
	
	AutoConnectScanRunnable(DeviceMain main){
		this.main=main;
	}
	
	@Override
	public final void run() {
		/** Get device bluetooth address from configuration */
		String dockAddress=main.prefs.getString("Select_Dock_Address", ""),remoteAddress=main.prefs.getString("Select_Remote_Address", "");
		main.dockReady=false;
		main.remoteReady=false;
		/** check whether there are found dock devices */
		if(dockAddress.length()>0&&main.dockFoundDevices.size()>0){
			for(int i=0;i<main.dockFoundDevices.size();i++){
				BluetoothDevice device=main.dockFoundDevices.get(i);
				if(device!=null&&device.getAddress().equals(dockAddress)){
					if(!main.dockConnection.connected){
						main.dockReady=true;
						main.dockDevice=device;
					}
				}
			}
		}
		/** check whether there are found remote devices */
		if(remoteAddress.length()>0&&main.remoteFoundDevices.size()>0){
			for(int i=0;i<main.remoteFoundDevices.size();i++){
				BluetoothDevice device=main.remoteFoundDevices.get(i);
				if(device!=null&&device.getAddress().equals(remoteAddress)){
					if(!main.remoteConnection.connected){
						main.remoteReady=true;
						main.remoteDevice=device;
					}
				}
			}
		}
		/** connect if a known device is found */
		if(main.dockReady&&main.remoteReady){
			main.handler.postDelayed(main.connectDockTask, 100);
			main.handler.postDelayed(main.connectRemoteTask, 1500);
			main.log();
		}else if(main.dockReady&&!main.remoteReady){
			main.handler.postDelayed(main.connectDockTask, 100);
			main.log();
		}else if(!main.dockReady&&main.remoteReady){
			main.handler.postDelayed(main.connectRemoteTask, 100);
			main.log();
		}else{
			main.log();
		}
		if(main.dockConnection.connected&&main.remoteConnection.connected){
			main.log();
		}else{
			/** Start scan regularly */
			main.log();
			main.handler.postDelayed(main.connectCheckTask, 3000);
		}
	}
}//End of Runnable class
