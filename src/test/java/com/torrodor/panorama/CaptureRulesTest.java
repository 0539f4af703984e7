package com.torrodor.panorama;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.torrodor.bluetooth.ble.BleDevices;
import com.torrodor.bluetooth.ble.DeviceConnection;
import com.torrodor.integration.AppDevice;
import com.torrodor.integration.IdRes;
import com.torrodor.integration.Main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CaptureRulesTest {
	private static final byte H = (byte) 0xA5;

	/** One pass of the monitor thread: the bytes its step wrote to the dock. */
	private static byte[] step(PanoramaController panorama) throws InterruptedException {
		panorama.capturing = true;
		panorama.worker = new CaptureMonitorThread(panorama);
		Thread worker = panorama.worker;
		worker.start();
		while (panorama.frameCount == 0) {
			Thread.sleep(5);
		}
		panorama.stopCapture();
		worker.join();
		return BleDevices.written(panorama.deviceManager.getDock());
	}

	@Test
	public void stepByteAndMethodFollowCameraDockNameAndVersion() throws Exception {
		AppDevice.setUp();
		BleDevices.setUp();
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		PanoramaController panorama = ReflectionHelpers.getField(main, "panoramaController");
		panorama.setFailureListener(null);
		DeviceConnection dock = panorama.deviceManager.getDock();
		BleDevices.connect(dock, "FieBot-Dock");
		assertArrayEquals(new byte[] { 33 }, step(panorama));
		panorama.deviceManager.version = 16;
		assertArrayEquals(new byte[] { H, 33 }, step(panorama));
		panorama.cameraController.switchCamera();
		assertArrayEquals(new byte[] { H, 35 }, step(panorama));
		panorama.deviceManager.version = 15;
		assertArrayEquals(new byte[] { 35 }, step(panorama));
		// Another dock always gets the framed command; a dock without a name counts as the default.
		dock.setDeviceName("PanoBot");
		assertArrayEquals(new byte[] { H, 35 }, step(panorama));
		panorama.cameraController.switchCamera();
		assertArrayEquals(new byte[] { H, 33 }, step(panorama));
		dock.setDeviceName(null);
		assertArrayEquals(new byte[] { 33 }, step(panorama));
	}

	@Test
	public void aCaptureCancelledBeforeItsStartLeavesTheCameraAlone() {
		AppDevice.setUp();
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		main.findViewById(IdRes.funButton).performClick();
		main.findViewById(IdRes.funItem1).performClick();
		main.findViewById(IdRes.shutterButton).performClick();
		main.findViewById(IdRes.funItem1).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		PanoramaController panorama = ReflectionHelpers.getField(main, "panoramaController");
		assertFalse((Boolean) ReflectionHelpers.getField(panorama.cameraController, "panorama"));
	}

	@Test
	public void stopCaptureReportsIncompleteUpToThreshold() {
		PanoramaController panorama = new PanoramaController(null, null, null);
		int[] reports = { 0 };
		panorama.setFailureListener(() -> reports[0]++);
		panorama.setMode(10);
		panorama.capturing = true;
		panorama.frameCount = 5;
		panorama.stopCapture();
		assertEquals(1, reports[0]);
		assertEquals(0, panorama.frameCount);
		assertFalse(panorama.isActive());
		panorama.frameCount = 6;
		panorama.stopCapture();
		assertEquals(1, reports[0]);
		panorama.setMode(20);
		panorama.frameCount = 11;
		panorama.stopCapture();
		assertEquals(2, reports[0]);
		// Cancelling when nothing runs reports nothing.
		panorama.cancelCapture();
		assertEquals(2, reports[0]);
	}
}
