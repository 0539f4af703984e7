package com.torrodor.integration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.view.View;

import com.torrodor.bluetooth.ble.BleDevices;
import com.torrodor.bluetooth.ble.DeviceConnection;
import com.torrodor.bluetooth.ble.DeviceConstants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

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

	private String lastMessage() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void dockOfThatNameEnablesTheFunButton() {
		View fun = main.findViewById(IdRes.funButton);
		assertFalse(fun.isEnabled());
		BleDevices.connect(dock, "Other-Dock");
		assertFalse(fun.isEnabled());
		BleDevices.connect(dock, "FieBot-Dock");
		assertTrue(fun.isEnabled());
		BleDevices.disconnect(dock);
		assertFalse(fun.isEnabled());
		assertEquals(main.getString(StringRes.noticeMessage), lastMessage());
	}

	@Test
	public void updateNotificationsShowProgressAndResult() {
		BleDevices.connect(dock, "FieBot-Dock");
		BleDevices.notify(dock, DeviceConstants.HEADER, (byte) DeviceConstants.NOTIFY_UPDATE_STARTED, (byte) 100);
		BleDevices.notify(dock, DeviceConstants.HEADER, (byte) DeviceConstants.NOTIFY_UPDATE_PROGRESS, (byte) 30);
		BleDevices.notify(dock, DeviceConstants.HEADER, (byte) DeviceConstants.NOTIFY_UPDATE_PROGRESS, (byte) 10);
		ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		assertEquals(100, progress.getMax());
		assertEquals(40, progress.getProgress());
		BleDevices.notify(dock, DeviceConstants.HEADER, (byte) DeviceConstants.NOTIFY_UPDATE_SUCCEEDED, (byte) 0);
		assertFalse(progress.isShowing());
		assertEquals(main.getString(StringRes.updateSucceededMessage), lastMessage());
	}
}
