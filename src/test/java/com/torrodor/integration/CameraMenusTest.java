/*
 * Robolectric tests of Main's camera menus on the AppDevice phone, with BLE fakes from BleDevices.
 * They cover face tracking with its dock commands and countdown photo, the video timer, effect
 * stickers, the submenu panel, CameraStatusHandler's tips and the countdown's choice of snap task.
 * Before each test LoadingDialogHelper's static dialog is cleared, the device and BLE fakes are
 * set up, and Main is built through a controller kept for later lifecycle steps. Checks read
 * Main's package fields, the last EventTracker log line and LoadingDialogHelper's static views.
 */
package com.torrodor.integration;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.hardware.Camera;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galnovio.wonderfie.source.star.StarListActivity;
import com.galnovio.wonderfie.util.PathUtils;
import com.torrodor.bluetooth.ble.BleDevices;
import com.torrodor.bluetooth.ble.DeviceConnection;
import com.torrodor.bluetooth.ble.DeviceConstants;
import com.torrodor.ui.LoadingDialogHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** The app package is instrumented, so Main's System.currentTimeMillis follows the looper's clock. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.torrodor.integration")
public class CameraMenusTest {
	/**
	 * Kept so a test can drive Main through pause, stop, restart and resume after setup.
	 */
	private ActivityController<Main> controller;
	private Main main;

	@Before
	public void start() {
		// A tip dialog an earlier test left open belongs to a window that is gone.
		ReflectionHelpers.setStaticField(LoadingDialogHelper.class, "dialog", null);
		AppDevice.setUp();
		BleDevices.setUp();
		controller = Robolectric.buildActivity(Main.class).setup();
		main = controller.get();
	}

	private View view(int id) {
		return main.findViewById(id);
	}

	private static void idle(long ms) {
		ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
	}

	/**
	 * Message of the newest log entry under "EventTracker"; it throws if nothing has been logged
	 * under that tag.
	 */
	private static String lastEvent() {
		List<ShadowLog.LogItem> events = ShadowLog.getLogsForTag("EventTracker");
		return events.get(events.size() - 1).msg;
	}

	@Test
	public void faceTrackingItemSelectsItsOptionAndTheTrackerRuns() throws Exception {
		DeviceConnection dock = main.dockManager.dockConnection();
		BleDevices.connect(dock, "FieBot-Dock");
		view(IdRes.faceTrackingButton).performClick();
		view(IdRes.faceTrackingItem1).performClick();
		assertTrue(view(IdRes.faceTrackingItem1).isSelected());
		assertTrue(main.faceTracker.isTracking());
		assertEquals(501, main.recorder.getMode());
		assertArrayEquals(new byte[] { DeviceConstants.HEADER, DeviceConstants.CMD_TRACKING_ON },
				BleDevices.written(dock));
		// A face from the camera starts the countdown 5..1, then the picture is taken and saved.
		File photos = new File(PathUtils.getPhotoDir());
		Camera.Face face = new Camera.Face();
		face.rect = new Rect(-100, -100, 100, 100);
		Camera camera = main.cameraController.camera;
		// The app's face listener is read from Camera's private mFaceListener field, so the test
		// can call it with a made-up face as the camera would.
		Camera.FaceDetectionListener listener = ReflectionHelpers.getField(camera, "mFaceListener");
		listener.onFaceDetection(new Camera.Face[] { face }, camera);
		// idle(0) runs only the tasks already due, which shows the first count, "5".
		idle(0);
		assertEquals("5", main.hintText.getText().toString());
		// The count steps once a second: 5 at 0 ms and 1 at 4000 ms, and no photo has been saved
		// yet.
		idle(4000);
		assertEquals("1", main.hintText.getText().toString());
		assertEquals(0, photos.list().length);
		idle(1000);
		// The photo is saved 1000 ms after "1", and its file is waited for in real time, up to 40
		// × 50 ms = 2 s.
		for (int i = 0; i < 40 && photos.list().length == 0; i++) {
			Thread.sleep(50);
		}
		assertEquals(1, photos.list().length);
		// Tapping the item again turns it off: the dock stops, the recorder logs its 5 or so seconds.
		view(IdRes.faceTrackingItem1).performClick();
		assertFalse(view(IdRes.faceTrackingItem1).isSelected());
		assertFalse(main.faceTracker.isTracking());
		assertArrayEquals(new byte[] { DeviceConstants.HEADER, DeviceConstants.CMD_TRACKING_OFF },
				BleDevices.written(dock));
		// The logged value must be 5 or 6, which allows for the ~5 s of looper time since tracking
		// began.
		assertTrue(lastEvent().matches(main.getString(StringRes.eventCategory) + "/"
				+ main.getString(StringRes.eventAction3001) + "/[56]"));
	}

	@Test
	public void videoShowsTheTimerAndStopRestoresThePanels() {
		view(IdRes.videoButton).performClick();
		view(IdRes.videoItem1).performClick();
		assertEquals(View.VISIBLE, main.countdownLayout.getVisibility());
		assertEquals(View.GONE, main.topPanel.getVisibility());
		assertEquals("00:00:00", main.timerText.getText().toString());
		// 2000 ms of looper time moves the timer to 00:00:02.
		idle(2000);
		assertEquals("00:00:02", main.timerText.getText().toString());
		view(IdRes.recordButton).performClick();
		assertEquals(View.GONE, main.countdownLayout.getVisibility());
		assertEquals(View.VISIBLE, main.topPanel.getVisibility());
		assertEquals(View.VISIBLE, main.lowerBar.getVisibility());
		// Stopping logs the video event with the 2 seconds recorded.
		assertTrue(lastEvent().endsWith(main.getString(StringRes.eventAction3005) + "/2"));
		idle(3000);
		// Another 3000 ms leaves the timer at 00:00:02, so stopping also stopped its updates.
		assertEquals("00:00:02", main.timerText.getText().toString());
	}

	@Test
	public void effectImageBecomesOneStickerAndComingBackFromTheStarListClearsIt() throws Exception {
		// A 40×30 PNG is written into the effect folder before the menu opens; it becomes the
		// single thumbnail checked below.
		Bitmap image = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		try (FileOutputStream out = new FileOutputStream(PathUtils.getEffectDir() + "star.png")) {
			image.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		view(IdRes.funButton).performClick();
		view(IdRes.funItem3).performClick();
		assertEquals(View.VISIBLE, main.overlayLayout.getVisibility());
		view(IdRes.effectToggle).performClick();
		idle(100);
		ViewGroup row = (ViewGroup) ((ViewGroup) view(IdRes.thumbList)).getChildAt(0);
		assertEquals(1, row.getChildCount());
		row.getChildAt(0).performClick();
		assertEquals(1, main.multiTouchView.getWidgetCount());
		view(IdRes.overlayButton).performClick();
		assertEquals(StarListActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		// Coming back from StarListActivity runs the full lifecycle, which removes the sticker and
		// hides the overlay.
		controller.pause().stop().restart().start().resume();
		assertEquals(0, main.multiTouchView.getWidgetCount());
		assertEquals(View.GONE, main.overlayLayout.getVisibility());
	}

	/**
	 * The panel's tag names the menu it holds; a closed panel is GONE with a null tag.
	 */
	private void assertMenu(int visibility, String tag) {
		assertEquals(visibility, main.submenuPanel.getVisibility());
		assertEquals(tag, main.submenuPanel.getTag());
	}

	@Test
	public void menuButtonsOpenSwitchAndCloseTheSubmenu() {
		View faceTracking = view(IdRes.faceTrackingButton), fun = view(IdRes.funButton),
				video = view(IdRes.videoButton);
		video.performClick();
		assertMenu(View.VISIBLE, "Video");
		assertNotNull(view(IdRes.videoItem2));
		// Opening another menu swaps the panel's content: the video items are no longer in the
		// view tree.
		faceTracking.performClick();
		assertMenu(View.VISIBLE, "FaceTracking");
		assertNull(view(IdRes.videoItem2));
		faceTracking.performClick();
		assertMenu(View.GONE, null);
		fun.performClick();
		assertMenu(View.VISIBLE, "Fun");
		video.performClick();
		assertMenu(View.VISIBLE, "Video");
		video.performClick();
		assertMenu(View.GONE, null);
		// Forced visible while its tag is still null, the panel is closed by a menu button instead
		// of showing that button's menu.
		main.submenuPanel.setVisibility(View.VISIBLE);
		fun.performClick();
		assertMenu(View.GONE, null);
	}

	/**
	 * The title of the LoadingDialogHelper tip, or null when no tip is showing.
	 */
	private String tip() {
		TextView title = ReflectionHelpers.getStaticField(LoadingDialogHelper.class, "titleView");
		return LoadingDialogHelper.isShowing() ? title.getText().toString() : null;
	}

	@Test
	public void statusHandlerTipsPerCodeAndResult() {
		CameraStatusHandler handler = new CameraStatusHandler(main);
		// Code 502 with result -1 shows the HDR tip, opens the FaceTracking menu and selects its
		// item 2.
		handler.onFunctionEnabled(502, -1);
		assertEquals(main.getString(StringRes.hdrTitle), tip());
		assertMenu(View.VISIBLE, "FaceTracking");
		assertTrue(view(IdRes.faceTrackingItem2).isSelected());
		// Result 1 puts the status prefix in parentheses before the gyroscope title.
		handler.onFunctionEnabled(504, 1);
		assertEquals("(" + main.getString(StringRes.statusPrefix) + ")"
				+ main.getString(StringRes.gyroscopeTitle), tip());
		handler.onFunctionDisabled(504);
		assertFalse(view(IdRes.faceTrackingItem4).isSelected());
		handler.onFunctionEnabled(600, -1);
		assertEquals(main.getString(StringRes.bleTitle), tip());
		assertFalse(view(IdRes.faceTrackingItem1).isSelected());
		// The BLE tip from code 600 is gone after 1000 ms.
		idle(1000);
		assertNull(tip());
		// Code 700, enabled and then disabled, shows no tip.
		handler.onFunctionEnabled(700, -1);
		handler.onFunctionDisabled(700);
		assertNull(tip());
		handler.onCameraWarning();
		assertEquals(main.getString(StringRes.cameraWarningTitle), tip());
	}

	@Test
	public void countdownPicksTheSnapTaskByCountOnTheBackCamera() throws Exception {
		// Thread-safe queue, so the snap tasks may add from any thread, and poll waits up to its
		// timeout for each one.
		final BlockingQueue<String> ran = new LinkedBlockingQueue<String>();
		main.sideSnapTask = new Runnable() {
			public void run() {
				ran.add("side");
			}
		};
		main.centerSnapTask = new Runnable() {
			public void run() {
				ran.add("center");
			}
		};
		// Index 5 - count: counts 5 and 4 pick side, 3 and 2 center, 1 and 0 side; for count 3,
		// expected[2] is "center".
		String[] expected = { "side", "side", "center", "center", "side", "side" };
		for (int count = 5; count >= 0; count--) {
			Main.animateCountdown(main, main.hintText, count);
			assertEquals(expected[5 - count], ran.poll(2, TimeUnit.SECONDS));
		}
		Main.switchCamera(main);
		Main.animateCountdown(main, main.hintText, 2);
		// After switchCamera, count 2, which picked center before, runs neither task within 200
		// ms.
		assertNull(ran.poll(200, TimeUnit.MILLISECONDS));
	}
}
