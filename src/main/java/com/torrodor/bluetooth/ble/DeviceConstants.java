/*
 * Collects the GATT identifiers and the byte protocol. Commands written to the dock are CMD_
 * bytes, which sendCommand frames as {HEADER, command}. Dock notifications are three bytes, which
 * BleHelper.parse splits by NOTIFY_ type. The int CMD_ values are a separate numbering handed to
 * DockCommandListener.
 */
package com.torrodor.bluetooth.ble;

import java.util.UUID;

/** The BLE protocol of the dock and the remote, in one place */
public final class DeviceConstants {
	/** GATT service, write characteristic, notify characteristic and its client configuration descriptor */
	public static final UUID SERVICE_UUID=UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
	public static final UUID WRITE_UUID=UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb");
	/**
	 * DeviceConnection.dataReceived drops notifications from any other characteristic.
	 */
	public static final UUID NOTIFY_UUID=UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb");
	public static final UUID CCCD_UUID=UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
	
	/** First byte of a framed command and of every dock notification */
	public static final byte HEADER=(byte)0xA5;
	
	/** Commands written to the dock */
	public static final byte CMD_STOP=0x30;
	public static final byte CMD_VIDEO_CAPTURE=0x40;
	public static final byte CMD_LAPSE_CAPTURE=0x41;
	public static final byte CMD_TRACKING_ON=0x50;
	public static final byte CMD_TRACKING_OFF=0x51;
	/** Panorama step with camera 0 and with any other camera (CaptureMonitorThread) */
	public static final byte CMD_STEP=33;
	public static final byte CMD_STEP_FRONT=35;
	
	/** Dock notification types: {HEADER, type, value} */
	public static final int NOTIFY_COMMAND=1;
	/**
	 * A step-done notification becomes CMD_STEP_DONE whatever its value byte is.
	 */
	public static final int NOTIFY_STEP_DONE=2;
	public static final int NOTIFY_VERSION=3;
	public static final int NOTIFY_UPDATE_STARTED=0x10;
	public static final int NOTIFY_UPDATE_PROGRESS=0x11;
	public static final int NOTIFY_UPDATE_SUCCEEDED=0x12;
	public static final int NOTIFY_UPDATE_FAILED=0x13;
	
	/** Commands handed to DockCommandListener.onCommand */
	public static final int CMD_SHUTTER=1;
	/**
	 * For NOTIFY_COMMAND, parse uses the dock's value byte as the command unchanged, so these
	 * numbers must match what the dock sends.
	 */
	public static final int CMD_SWITCH_CAMERA=2;
	public static final int CMD_RECORD_VIDEO=3;
	public static final int CMD_RECORD_LAPSE=4;
	public static final int CMD_RECORD_STOP=5;
	public static final int CMD_STEP_DONE=6;
	
	/** The remote's button press */
	public static final byte[] REMOTE_SIGNAL={0x55,(byte)0xAA,0x01,0x00,0x00,0x01};
	
	/**
	 * Private and not called here, so no instance exists.
	 */
	private DeviceConstants(){
	}
}
