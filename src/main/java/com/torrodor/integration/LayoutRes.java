/*
 * Public aliases for the R.layout ids of the device screens, the camera screen, the intro page,
 * the menus and the rotation hint, so each layout is named once here.
 */
package com.torrodor.integration;

/** The layouts of R.layout that the code names; file-based names are the lower-case file names aapt accepts. */
public final class LayoutRes {
	/**
	 * device_list and device_main keep the snake-case file names, while the others use camelCase.
	 */
	public static final int device_list = R.layout.device_list;
	public static final int device_main = R.layout.device_main;
	public static final int faceTrackingMenu = R.layout.face_tracking_menu;
	public static final int faceViewContainer = R.layout.face_view_container;
	public static final int funMenu = R.layout.fun_menu;
	public static final int main = R.layout.main;
	public static final int pageFragment = R.layout.page_fragment;
	public static final int rotationHint = R.layout.rotation_hint;
	public static final int videoMenu = R.layout.video_menu;
}
