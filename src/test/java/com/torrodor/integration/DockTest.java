/*
 * Robolectric tests of how Main reacts to the dock and the remote over BLE. The fun button follows
 * a connected dock named FieBot-Dock, a remote signal saves a photo, panorama mode selection
 * toggles and hints, and dock update notifications drive a progress dialog. Each test starts with
 * AppDevice and BleDevices set up, Main built and the landscape orientation fed in, and takes the
 * dock connection from Main's dockManager. Dialog text comes from the latest AlertDialog or from
 * LoadingDialogHelper's static message view.
 */
package com.torrodor.integration;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.TextView;

import com.galnovio.wonderfie.util.PathUtils;

import com.torrodor.bluetooth.ble.BleDevices;
import com.torrodor.bluetooth.ble.DeviceConnection;
import com.torrodor.bluetooth.ble.DeviceConstants;
import com.torrodor.panorama.PanoramaController;
import com.torrodor.shadows.JpegCameraShadow;
import com.torrodor.ui.LoadingDialogHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class DockTest {
	private Main main;
	private DeviceConnection dock;

	@Before
	public void start() {
		AppDevice.setUp();
		BleDevices.setUp();
		main = Robolectric.buildActivity(Main.class).setup().get();
		// The phone is held in landscape: the display's 90 and the device's 270 give uiRotation 0.
		Main.onOrientationChanged(main, 270);
		dock = main.dockManager.dockConnection();
	}

	/**
	 * Message of the newest AlertDialog; it fails if no alert has been shown.
	 */
	private String lastMessage() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void dockOfThatNameEnablesTheFunButton() {
		View fun = main.findViewById(IdRes.funButton);
		assertFalse(fun.isEnabled());
		// A dock under another name leaves the button disabled; only the name FieBot-Dock enables
		// it.
		BleDevices.connect(dock, "Other-Dock");
		assertFalse(fun.isEnabled());
		BleDevices.connect(dock, "FieBot-Dock");
		assertTrue(fun.isEnabled());
		BleDevices.disconnect(dock);
		assertFalse(fun.isEnabled());
		// Losing the dock also shows the notice alert.
		assertEquals(main.getString(StringRes.noticeMessage), lastMessage());
	}

	@Test
	public void remoteButtonTakesAPhoto() throws Exception {
		// The first of PanoramaTest's overlapping JPEGs becomes the camera's picture, and the
		// saved photo must match it byte for byte.
		File jpeg = PanoramaTest.overlappingJpegs(main.getCacheDir())[0];
		JpegCameraShadow.setJpegs(jpeg);
		DeviceConnection remote = main.dockManager.remoteConnection();
		BleDevices.connect(remote, "FieBot-Remote");
		BleDevices.notify(remote, DeviceConstants.REMOTE_SIGNAL);
		File dir = new File(PathUtils.getPhotoDir());
		// The photo is written on its own thread.
		for (int i = 0; i < 100 && (dir.list().length == 0 || dir.listFiles()[0].length() < jpeg.length()); i++) {
			Thread.sleep(50);
		}
		assertArrayEquals(Files.readAllBytes(jpeg.toPath()), Files.readAllBytes(dir.listFiles()[0].toPath()));
	}

	@Test
	public void panoramaModeTogglesAndHints() {
		BleDevices.connect(dock, "FieBot-Dock");
		main.findViewById(IdRes.funButton).performClick();
		View item1 = main.findViewById(IdRes.funItem1), item2 = main.findViewById(IdRes.funItem2);
		View shutter = main.findViewById(IdRes.shutterButton);
		PanoramaController panorama = main.panoramaController;
		Main.selectPanoramaMode(main, 10);
		// Mode 10 selects item 1 and is a mode that needs the dock.
		assertTrue(item1.isSelected() && panorama.requiresDock());
		// A capture running in another mode stops and the new mode is chosen.
		shutter.performClick();
		Main.selectPanoramaMode(main, 20);
		assertFalse(panorama.isActive() || item1.isSelected());
		assertTrue(item2.isSelected());
		assertEquals(20, panorama.getMode());
		assertEquals(main.getString(StringRes.panoramaIncompleteMessage), tip());
		// The running mode chosen again stops it and leaves nothing chosen.
		shutter.performClick();
		Main.selectPanoramaMode(main, 20);
		assertFalse(panorama.isActive() || item2.isSelected());
		// Without the dock a dock mode shows the hint, and so does its unfinished capture.
		BleDevices.disconnect(dock);
		LoadingDialogHelper.dismiss();
		Main.selectPanoramaMode(main, 10);
		assertEquals(main.getString(StringRes.panoramaHintMessage), tip());
		LoadingDialogHelper.dismiss();
		shutter.performClick();
		Main.selectPanoramaMode(main, 10);
		// Choosing the same dock mode again after starting a capture without a dock still shows
		// the hint.
		assertTrue(LoadingDialogHelper.isShowing());
		assertEquals(main.getString(StringRes.panoramaHintMessage), tip());
		LoadingDialogHelper.dismiss();
	}

	/**
	 * Reads LoadingDialogHelper's static message view, not its title view as CameraMenusTest does.
	 */
	private static String tip() {
		return ((TextView) ReflectionHelpers.getStaticField(LoadingDialogHelper.class, "messageView")).getText().toString();
	}

	@Test
	public void updateNotificationsShowProgressAndResult() {
		BleDevices.connect(dock, "FieBot-Dock");
		// Started with 100 sets the dialog's maximum; progress notifications of 30 and 10 add up
		// to 40.
		BleDevices.notify(dock, DeviceConstants.HEADER, (byte) DeviceConstants.NOTIFY_UPDATE_STARTED, (byte) 100);
		BleDevices.notify(dock, DeviceConstants.HEADER, (byte) DeviceConstants.NOTIFY_UPDATE_PROGRESS, (byte) 30);
		BleDevices.notify(dock, DeviceConstants.HEADER, (byte) DeviceConstants.NOTIFY_UPDATE_PROGRESS, (byte) 10);
		// Dialog state is read only after the main looper has run what the notifications posted.
		shadowOf(main.getMainLooper()).idle();
		ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		assertEquals(100, progress.getMax());
		assertEquals(40, progress.getProgress());
		// Success closes the progress dialog and shows the success alert.
		BleDevices.notify(dock, DeviceConstants.HEADER, (byte) DeviceConstants.NOTIFY_UPDATE_SUCCEEDED, (byte) 0);
		shadowOf(main.getMainLooper()).idle();
		assertFalse(progress.isShowing());
		assertEquals(main.getString(StringRes.updateSucceededMessage), lastMessage());
	}
}
