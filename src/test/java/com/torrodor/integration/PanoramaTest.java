package com.torrodor.integration;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.BitmapFactory;
import android.os.Looper;

import com.galnovio.wonderfie.util.PathUtils;
import com.torrodor.bluetooth.ble.BleDevices;
import com.torrodor.bluetooth.ble.DeviceConnection;
import com.torrodor.bluetooth.ble.DeviceConstants;
import com.torrodor.panorama.PanoramaController;
import com.torrodor.panorama.StitchListener;
import com.torrodor.panorama.Stitcher;
import com.torrodor.shadows.JpegCameraShadow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.opencv.core.Core;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.Point;
import org.opencv.core.Scalar;
import org.opencv.core.Size;
import org.opencv.imgcodecs.Imgcodecs;
import org.opencv.imgproc.Imgproc;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PanoramaTest {

	/** Two 640x480 views of one scene (noise, blur, shapes), overlapping by half. */
	static File[] overlappingJpegs(File dir) {
		System.loadLibrary(Core.NATIVE_LIBRARY_NAME);
		Mat scene = new Mat(480, 960, CvType.CV_8UC3);
		Core.randu(scene, 0, 255);
		Imgproc.GaussianBlur(scene, scene, new Size(9, 9), 0);
		Random random = new Random(42);
		for (int k = 0; k < 200; k++) {
			Scalar colour = new Scalar(random.nextInt(256), random.nextInt(256), random.nextInt(256));
			Point p = new Point(random.nextInt(960), random.nextInt(480));
			if (k % 2 == 0) {
				Imgproc.circle(scene, p, 5 + random.nextInt(30), colour, -1);
			} else {
				Imgproc.rectangle(scene, p, new Point(p.x + 10 + random.nextInt(60), p.y + 10 + random.nextInt(60)), colour, 3);
			}
		}
		File[] jpegs = { new File(dir, "view0.jpg"), new File(dir, "view1.jpg") };
		for (int i = 0; i < jpegs.length; i++) {
			Imgcodecs.imwrite(jpegs[i].getPath(), scene.submat(0, 480, i * 320, i * 320 + 640));
		}
		return jpegs;
	}

	@Test
	public void dockModeCaptureEndsInOneSavedPanorama() throws Exception {
		AppDevice.setUp();
		BleDevices.setUp();
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		Main.onOrientationChanged(main, 270);
		JpegCameraShadow.setJpegs(overlappingJpegs(main.getCacheDir()));
		DeviceConnection dock = main.dockManager.dockConnection();
		BleDevices.connect(dock, "FieBot-Dock");

		main.findViewById(IdRes.funButton).performClick();
		main.findViewById(IdRes.funItem1).performClick();
		PanoramaController panorama = main.panoramaController;
		assertEquals(10, panorama.getMode());
		// Two steps instead of mode 10's five, so the test waits 2 x 4.5 s.
		panorama.threshold = 2;
		main.findViewById(IdRes.shutterButton).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		for (int step = 1; step <= 2; step++) {
			while ((Integer) ReflectionHelpers.getField(panorama, "frameCount") < step) {
				Thread.sleep(20);
			}
			Thread.sleep(100);
			// A dock below version 16 gets the bare step byte for camera 0.
			assertArrayEquals(new byte[] { 33 }, BleDevices.written(dock));
			BleDevices.notify(dock, DeviceConstants.HEADER, (byte) DeviceConstants.NOTIFY_STEP_DONE, (byte) 0);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		}
		File dir = new File(PathUtils.getPhotoDir());
		long end = System.currentTimeMillis() + 30000;
		while (dir.list().length == 0 && System.currentTimeMillis() < end) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		File[] saved = dir.listFiles();
		assertEquals(1, saved.length);
		int width = BitmapFactory.decodeFile(saved[0].getPath()).getWidth();
		assertTrue("width " + width, width > 640);
	}

	@Test
	public void framesThatShareNothingOrAnUnwritableResultEndInStitchFailed() {
		android.app.Activity activity = Robolectric.buildActivity(android.app.Activity.class).get();
		Stitcher stitcher = new Stitcher(activity);
		boolean[] failed = { false };
		stitcher.setCallback(new StitchListener() {
			public void onStitchStart() {}
			public void onStitched(android.graphics.Bitmap bitmap) {}
			public void onStitchFailed() { failed[0] = true; }
		});
		List<Mat> plain = new ArrayList<>();
		plain.add(new Mat(480, 640, CvType.CV_8UC3, new Scalar(0, 0, 255)));
		plain.add(new Mat(480, 640, CvType.CV_8UC3, new Scalar(0, 255, 0)));
		stitcher.setFrames(plain);
		stitcher.stitch();
		assertTrue(failed[0]);
		assertEquals(0, new File(activity.getFilesDir(), "panoTmpImage").list().length);

		File[] views = overlappingJpegs(activity.getCacheDir());
		plain.clear();
		plain.add(Imgcodecs.imread(views[0].getPath()));
		plain.add(Imgcodecs.imread(views[1].getPath()));
		ReflectionHelpers.setStaticField(Stitcher.class, "outputDir", new File(views[0], "out"));
		failed[0] = false;
		stitcher.stitch();
		assertTrue(failed[0]);
	}
}
