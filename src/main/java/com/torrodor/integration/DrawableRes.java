/*
 * Public aliases for the R.drawable ids used by the camera and device screens. They include the
 * connected and list icons of the dock and the remote, the feature icons and the three shoot mode
 * icons.
 */
package com.torrodor.integration;

/** The drawables of R.drawable that the code names; file-based names are the lower-case file names aapt accepts. */
public final class DrawableRes {
	public static final int antiShakingIcon = R.drawable.anti_shaking_icon;
	public static final int bleIcon = R.drawable.ble_icon;
	public static final int cameraWarningIcon = R.drawable.camera_warning_icon;
	/**
	 * The dock and remote icons keep the snake-case file names, unlike the camelCase aliases
	 * around them.
	 */
	public static final int dock_connected = R.drawable.dock_connected;
	public static final int dock_list_icon = R.drawable.dock_list_icon;
	public static final int faceTrackingIcon = R.drawable.face_tracking_icon;
	public static final int gyroscopeIcon = R.drawable.gyroscope_icon;
	public static final int hdrIcon = R.drawable.hdr_icon;
	public static final int multiTouchLeftIcon = R.drawable.multi_touch_left_icon;
	public static final int multiTouchRightIcon = R.drawable.multi_touch_right_icon;
	/**
	 * remote_connected is the image RemoteSignalRunnable and ResetIconRunnable put on the remote
	 * icon.
	 */
	public static final int remote_connected = R.drawable.remote_connected;
	public static final int remote_list_icon = R.drawable.remote_list_icon;
	public static final int shootMode1 = R.drawable.shoot_mode1;
	public static final int shootMode2 = R.drawable.shoot_mode2;
	public static final int shootMode3 = R.drawable.shoot_mode3;
}
