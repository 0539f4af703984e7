/*
 * Sets up Robolectric's sensor, camera, package and display state in setUp, and then keeps acting
 * through the Phone lifecycle callbacks. On each post-resume Phone sends a landscape accelerometer
 * reading through hold and calls surfaceCreated on every SurfaceView under the decor view; on
 * pause it calls surfaceDestroyed. setUp must run before an activity is built, since only
 * activities resumed after registration reach Phone.
 */
package com.torrodor.integration;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.torrodor.shadows.JpegCameraShadow;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSurfaceView;

import java.util.ArrayList;

/**
 * Makes Robolectric's device a phone of this app: an accelerometer, a back (0) and a front (1)
 * camera served by JpegCameraShadow (no pictures set), Bluetooth LE and a 640x360 dp landscape
 * display. Once an activity is resumed the phone reports it is held in landscape (the accelerometer
 * feels gravity along x, orientation 270) and, as a window system would, creates the activity's
 * preview surfaces; they are destroyed when it pauses.
 */
public final class AppDevice {

	public static void setUp() {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE))
				.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		// Camera id 0 faces back with a mount orientation of 90, and id 1 faces front with 270.
		ShadowCamera.addCameraInfo(0, camera(Camera.CameraInfo.CAMERA_FACING_BACK, 90));
		ShadowCamera.addCameraInfo(1, camera(Camera.CameraInfo.CAMERA_FACING_FRONT, 270));
		JpegCameraShadow.setJpegs();
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
		RuntimeEnvironment.setQualifiers("w640dp-h360dp-land");
		app.registerActivityLifecycleCallbacks(new Phone());
	}

	/** The phone is held at this orientation: the accelerometer feels gravity as it then would. */
	static void hold(int orientation) {
		SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		// For orientation 270, angle is 90 - 270 = -180°, so gravity is (-9.81·cos, 9.81·sin, 0) =
		// (9.81, ~0, 0), along x. For orientation 0, angle is 90°, which gives (~0, 9.81, 0),
		// along y.
		double angle = Math.toRadians(90 - orientation);
		float[] gravity = { (float) (-9.81 * Math.cos(angle)), (float) (9.81 * Math.sin(angle)), 0f };
		// Only listeners registered at this moment get the event, which is why Phone sends it
		// after the activity has resumed.
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, gravity).build(), accelerometer);
	}

	private static Camera.CameraInfo camera(int facing, int orientation) {
		Camera.CameraInfo info = new Camera.CameraInfo();
		info.facing = facing;
		info.orientation = orientation;
		return info;
	}

	/**
	 * Depth-first walk of the view tree: each SurfaceView's holder callbacks get created or
	 * destroyed, and each ViewGroup's children are visited in order.
	 */
	private static void surfaces(View view, boolean created) {
		if (view instanceof SurfaceView) {
			ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) view).getFakeSurfaceHolder();
			// Iterates over a copy, so a callback that adds or removes holder callbacks while
			// running does not break the loop.
			for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
				if (created) {
					callback.surfaceCreated(holder);
				} else {
					callback.surfaceDestroyed(holder);
				}
			}
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				surfaces(((ViewGroup) view).getChildAt(i), created);
			}
		}
	}

	/**
	 * Of all the callbacks, only post-resume and paused do anything; the rest are empty because
	 * the interface requires them.
	 */
	static final class Phone implements Application.ActivityLifecycleCallbacks {
		@Override
		public void onActivityPostResumed(Activity activity) {
			hold(270);
			surfaces(activity.getWindow().getDecorView(), true);
		}

		@Override
		public void onActivityPaused(Activity activity) {
			surfaces(activity.getWindow().getDecorView(), false);
		}

		@Override
		public void onActivityCreated(Activity activity, Bundle state) {
		}

		@Override
		public void onActivityStarted(Activity activity) {
		}

		@Override
		public void onActivityResumed(Activity activity) {
		}

		@Override
		public void onActivityStopped(Activity activity) {
		}

		@Override
		public void onActivitySaveInstanceState(Activity activity, Bundle state) {
		}

		@Override
		public void onActivityDestroyed(Activity activity) {
		}
	}
}
