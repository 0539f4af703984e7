/*
 * Keeps the mode plus a started flag (stop/start) and a paused flag (pause/resume); isTracking
 * needs all three. FaceView.setFaces feeds onFaces. The countdown ticks run on a main-looper
 * Handler and end in CameraController.takePicture. Dock following goes out through
 * TrackingCallback.onDockTracking, and only when it changes.
 */
package com.torrodor.camera;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;

import com.torrodor.bluetooth.ble.BleHelper;

/**
 * Runs one camera function at a time (501 face tracking, 502 HDR, 503 anti-shake, 504 gyroscope)
 * on the faces that FaceView receives. A face that appears while it runs starts a countdown of
 * COUNTDOWN ticks, a second apart, and then the picture is taken. In face tracking the dock, when
 * connected, follows the faces. It reports through its CameraStatusCallback.
 */
public final class FaceTracker {

	/** The result of onFunctionEnabled when start() brings back the function a stop() ended. */
	public static final int RESULT_RESTORED = 1;
	public static final int FACE_TRACKING = 501;
	static final int BLE = 600;
	/**
	 * The first tick runs at once, so onCountdown gets 5, 4, 3, 2 and 1 a second apart, and the
	 * picture follows one second after 1, five seconds after the face appeared.
	 */
	static final int COUNTDOWN = 5;

	private final BleHelper dock;
	private final CameraController cameraController;
	private final FaceView faceView;
	private final Handler handler;
	/**
	 * One shared instance, so removeCallbacks(tick) cancels whichever tick is pending.
	 */
	private final Runnable tick = new CountdownTick();
	private CameraStatusCallback statusCallback;
	private TrackingCallback callback;
	private int mode = 0;
	/** The tick still to show, -1 when no countdown runs. */
	private int count = -1;
	/**
	 * started begins true, so a tracker works before any start(); dockTracking holds the last
	 * value sent to onDockTracking.
	 */
	private boolean started = true, paused = false, faceSeen = false, dockTracking = false;

	public FaceTracker(Context context, BleHelper dock, CameraController cameraController,
			FaceView faceView) {
		this.dock = dock;
		this.cameraController = cameraController;
		this.faceView = faceView;
		handler = new Handler(context.getMainLooper());
		faceView.tracker = this;
	}

	public void setStatusCallback(CameraStatusCallback callback) {
		statusCallback = callback;
	}

	/**
	 * Runs the function of this code; 0 turns the running one off. Without face detection on the
	 * camera a warning is reported and the function is turned off again. Face tracking without a
	 * connected dock also reports the BLE tip.
	 */
	public void setTrackingMode(int mode, TrackingCallback callback) {
		// Runs before the callback is replaced, so the previous owner is told that its dock
		// following ended.
		stopCountdown();
		setDockTracking(false);
		this.mode = mode;
		this.callback = callback;
		started = true;
		paused = false;
		faceSeen = false;
		faceView.setDetecting(mode != 0);
		if (mode == 0) {
			return;
		}
		Camera camera = cameraController.camera;
		// Checked only with an open camera; with none, the mode is accepted.
		if (camera != null && camera.getParameters().getMaxNumDetectedFaces() == 0) {
			this.mode = 0;
			faceView.setDetecting(false);
			if (statusCallback != null) {
				statusCallback.onCameraWarning();
				// Uses the parameter, not this.mode, so the disabled code is the one requested.
				statusCallback.onFunctionDisabled(mode);
			}
			return;
		}
		if (statusCallback != null) {
			statusCallback.onFunctionEnabled(mode, -1);
		}
		if (mode == FACE_TRACKING) {
			if (isDockConnected()) {
				setDockTracking(true);
			} else if (statusCallback != null) {
				statusCallback.onFunctionEnabled(BLE, -1);
			}
		}
	}

	public boolean isTracking() {
		return started && !paused && mode != 0;
	}

	/** Brings back the function that stop() ended. */
	public void start() {
		// Acts only after stop(); a second start() reports nothing.
		if (!started) {
			started = true;
			if (mode != 0) {
				faceView.setDetecting(true);
				if (statusCallback != null) {
					statusCallback.onFunctionEnabled(mode, RESULT_RESTORED);
				}
				followDock();
			}
		}
	}

	public void resume() {
		if (paused) {
			paused = false;
			followDock();
		}
	}

	public void pause() {
		paused = true;
		stopCountdown();
		setDockTracking(false);
	}

	/** Ends the running function; start() brings it back. */
	public void stop() {
		started = false;
		stopCountdown();
		setDockTracking(false);
	}

	/** The dock connected or went away while the tracker may run. */
	void onDockConnected(boolean connected) {
		// Ignored while stopped, paused or in another mode; start() and resume() check the dock
		// again through followDock.
		if (isTracking() && mode == FACE_TRACKING) {
			setDockTracking(connected);
		}
	}

	/** The faces FaceView got while tracking. */
	void onFaces(Camera.Face[] faces) {
		boolean found = faces != null && faces.length > 0;
		// Starts only on the change from no face to a face: faceSeen holds the last array's
		// result, and count < 0 keeps a running countdown from restarting.
		if (found && !faceSeen && count < 0 && isTracking() && callback != null) {
			count = COUNTDOWN;
			handler.post(tick);
		}
		faceSeen = found;
	}

	private void followDock() {
		if (isTracking() && mode == FACE_TRACKING && isDockConnected()) {
			setDockTracking(true);
		}
	}

	private boolean isDockConnected() {
		return dock != null && dock.dockConnection().connected;
	}

	private void setDockTracking(boolean enabled) {
		// Fires only on a change, so a pause after a stop reaches the callback once; without a
		// callback, dockTracking stays as it was.
		if (enabled != dockTracking && callback != null) {
			dockTracking = enabled;
			callback.onDockTracking(enabled);
		}
	}

	private void stopCountdown() {
		handler.removeCallbacks(tick);
		count = -1;
	}

	/** Shows one tick and posts the next; after the last one it takes the picture. */
	private final class CountdownTick implements Runnable {
		@Override
		public void run() {
			if (count > 0) {
				callback.onCountdown(count--);
				handler.postDelayed(this, 1000L);
			} else {
				// Reset before the shot so the next face can start a new countdown.
				count = -1;
				cameraController.takePicture();
			}
		}
	}
}
