/*
 * Robolectric tests of DeviceMain, the screen that finds, picks and connects a dock and a remote
 * over Bluetooth LE before it starts Main. setUp resets the fake BLE stack through BleDevices,
 * creates the two device fakes and makes the activity manager report DeviceMain as the top task.
 * Each test then builds the activity with start, with or without saved addresses, and steps the
 * main looper with idle so that the activity's timed scan, recheck and connect tasks run in their
 * order. The tests read DeviceMain's package fields (handler, tasks, found-device lists, views) to
 * check what is scheduled and shown.
 */
package com.torrodor.device.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Context;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.widget.ImageView;

import com.torrodor.bluetooth.ble.BleDevices;
import com.torrodor.bluetooth.ble.DeviceConstants;
import com.torrodor.integration.DrawableRes;
import com.torrodor.integration.Main;
import com.torrodor.integration.StringRes;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class DeviceMainTest {
	private BluetoothDevice dock,remote;

	@Before
	public void setUp(){
		BleDevices.setUp();
		// scanning is static, so it outlives any activity and would carry one test's scan state
		// into the next unless reset here.
		DeviceMain.scanning=false;
		/** Frames wait for the clock, so the icons' endless blink does not keep idle() busy */
		ShadowChoreographer.setPaused(true);
		// These addresses are the ones start(true) saves, so with saved preferences DeviceMain is
		// aimed at exactly these two fakes.
		dock=BleDevices.device("00:00:00:00:00:0D","FieBot-Dock");
		remote=BleDevices.device("00:00:00:00:00:0E","FieBot-Remote");
		/** Robolectric reports no running task unless told: DeviceMain is in front, as a device reports it */
		ActivityManager.RunningTaskInfo task=new ActivityManager.RunningTaskInfo();
		task.topActivity=new ComponentName(RuntimeEnvironment.getApplication(),DeviceMain.class);
		Context context=RuntimeEnvironment.getApplication();
		shadowOf((ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
	}

	/** Let the main looper run for ms, each task near its own time */
	private static void idle(long ms){
		// ms is rounded up to a whole number of 10 ms steps: idle(3200) makes 320 steps, and
		// idle(5) still advances 10 ms.
		for(long t=0;t<ms;t+=10){
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
		}
	}

	/**
	 * With saved set, the dock and remote addresses are committed to the "FieBot_Integration"
	 * preferences before the activity is built, so they are in place when setup() runs create,
	 * start and resume.
	 */
	private static DeviceMain start(boolean saved){
		if(saved){
			RuntimeEnvironment.getApplication().getSharedPreferences("FieBot_Integration",Context.MODE_PRIVATE).edit()
					.putString("Select_Dock_Address","00:00:00:00:00:0D").putString("Select_Remote_Address","00:00:00:00:00:0E").commit();
		}
		return Robolectric.buildActivity(DeviceMain.class).setup().get();
	}

	/**
	 * Returns the resource id the icon's current drawable was made from, for comparison with
	 * DrawableRes constants.
	 */
	private static int image(ImageView view){
		return shadowOf(view.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void bluetoothOffAsksThenEnablesAndRechecks(){
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
		DeviceMain main=start(true);
		AlertDialog dialog=ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(main.getString(StringRes.bluetooth_dialog_message),shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		/** 2.5 s on the saved devices are rechecked, and their scan round starts 500 ms later */
		idle(3200);
		// After 3200 ms the adapter is on and at least one LE scan callback is registered, which
		// shows that the recheck started a new scan.
		assertTrue(main.bluetoothAdapter.isEnabled());
		assertFalse(shadowOf(main.bluetoothAdapter).getLeScanCallbacks().isEmpty());
	}

	@Test
	public void foundDockEnablesActionButtonThatOpensList(){
		DeviceMain main=start(false);
		assertEquals(main.getString(StringRes.select_device_hint),main.statusText.getText().toString());
		idle(500);
		// A device with another name is reported first; it must leave the action text disabled.
		BleDevices.scan(BleDevices.device("00:00:00:00:00:01","Speaker"));
		assertFalse(main.statusText.isEnabled());
		BleDevices.scan(dock);
		assertTrue(main.statusText.isEnabled());
		assertTrue(main.dockIcon.isEnabled());
		// Only the dock was found, so the remote icon stays disabled.
		assertFalse(main.remoteIcon.isEnabled());
		main.statusText.performClick();
		assertEquals(DeviceList.class.getName(),shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void savedDevicesConnectThenMainStarts(){
		DeviceMain main=start(true);
		idle(500);
		BleDevices.scan(dock);
		BleDevices.scan(remote);
		/** scan stops at 2 s, auto-connect at 2.5 s: dock link 0.1 s on, remote link 1.5 s on */
		idle(3600);
		BleDevices.accept(dock);
		BleDevices.accept(remote);
		idle(3000);
		assertEquals(DrawableRes.dock_connected,image(main.dockIcon));
		assertEquals(DrawableRes.remote_connected,image(main.remoteIcon));
		// 3000 ms after both links are up, DeviceMain has started Main and is finishing.
		assertEquals(Main.class.getName(),shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertTrue(main.isFinishing());
	}

	@Test
	public void remoteSignalLightsRemoteIcon(){
		DeviceMain main=start(false);
		BleDevices.connect(main.remoteConnection,"FieBot-Remote");
		// A six-byte notification that is not REMOTE_SIGNAL must not show the next text.
		BleDevices.notify(main.remoteConnection,new byte[]{1,2,3,4,5,6});
		assertEquals(View.GONE,main.nextText.getVisibility());
		BleDevices.notify(main.remoteConnection,DeviceConstants.REMOTE_SIGNAL);
		assertEquals(DrawableRes.remote_connected,image(main.remoteIcon));
		assertEquals(View.VISIBLE,main.nextText.getVisibility());
	}

	@Test
	public void autoConnectSchedulesReadyDevicesOnly(){
		DeviceMain main=start(true);
		autoConnect(main);
		// Saved addresses but nothing found: no connect task is posted, only connectCheckTask.
		assertTrue(!main.handler.hasCallbacks(main.connectDockTask)&&!main.handler.hasCallbacks(main.connectRemoteTask));
		assertTrue(main.handler.hasCallbacks(main.connectCheckTask));
		main.remoteFoundDevices.add(remote);
		autoConnect(main);
		// Once only the remote is found, only its connect task is posted.
		assertTrue(!main.handler.hasCallbacks(main.connectDockTask)&&main.handler.hasCallbacks(main.connectRemoteTask));
		main.dockFoundDevices.add(dock);
		// A second dock of the same name but address 0F is also in the list; the checks below look
		// only at the saved dock, 0D.
		main.dockFoundDevices.add(BleDevices.device("00:00:00:00:00:0F","FieBot-Dock"));
		autoConnect(main);
		/** dock first, remote 1.5 s later */
		idle(100);
		// At 100 ms the dock has one GATT connection and the remote none; at 1500 ms the remote
		// has its one.
		assertEquals(1,shadowOf(dock).getBluetoothGatts().size());
		assertEquals(0,shadowOf(remote).getBluetoothGatts().size());
		idle(1400);
		assertEquals(1,shadowOf(remote).getBluetoothGatts().size());
		BleDevices.accept(dock);
		BleDevices.accept(remote);
		autoConnect(main);
		// With both links accepted, autoConnect posts nothing at all.
		assertFalse(main.handler.hasCallbacks(main.connectDockTask)||main.handler.hasCallbacks(main.connectRemoteTask)
				||main.handler.hasCallbacks(main.connectCheckTask));
	}

	/**
	 * Clears everything pending on the handler first, so hasCallbacks afterwards reflects only
	 * what this run of autoConnectTask posted.
	 */
	private static void autoConnect(DeviceMain main){
		main.handler.removeCallbacksAndMessages(null);
		main.autoConnectTask.run();
	}

	@Test
	public void secondBackWithinTwoSecondsExits() throws InterruptedException{
		DeviceMain main=start(false);
		main.onBackPressed();
		assertEquals(main.getString(StringRes.press_back_again),ShadowToast.getTextOfLatestToast());
		/** the code reads the wall clock */
		Thread.sleep(2100);
		ShadowToast.reset();
		main.onBackPressed();
		// The second press, 2.1 s after the first, counts as a new first press: it shows one toast
		// and does not finish.
		assertEquals(1,ShadowToast.shownToastCount());
		assertFalse(main.isFinishing());
		// This third press comes within 2 s of the second, so the activity finishes and the
		// process is killed.
		main.onBackPressed();
		assertTrue(main.isFinishing());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}
}
