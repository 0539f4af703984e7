/*
 * Wraps android.hardware.Camera for one preview. PreviewSurfaceView calls open() when its surface
 * appears and pause() when it goes, so camera is non-null only in between. Settings kept in fields
 * are applied on open or by the next call that needs them. Photos go from takePicture() through
 * onShutter and onPictureTaken to the PictureCallback, panorama frames go from captureFrame()
 * through FrameDecoder to the FrameCallback, and faces go through onFaceDetection to the
 * FaceCallback. Most other methods use camera without a check and need it open.
 */
package com.torrodor.camera;

import android.app.Activity;
import android.hardware.Camera;
import android.view.OrientationEventListener;

import com.torrodor.common.SoundPlayer;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * Owns the camera behind the preview: it opens the camera once the preview surface exists, takes
 * photos and panorama frames, and reports faces and camera changes to the screen.
 */
public final class CameraController implements Camera.ShutterCallback, Camera.PictureCallback,
		Camera.FaceDetectionListener {
	/** The capture mode of a panorama; photos use any other mode. */
	public static final int CAPTURE_PANORAMA = 3;
	/** Shoot modes 1, 2 and 3 pick these flash modes. */
	private static final String[] FLASH_MODES = { Camera.Parameters.FLASH_MODE_AUTO,
			Camera.Parameters.FLASH_MODE_ON, Camera.Parameters.FLASH_MODE_OFF };

	/**
	 * Null whenever no camera is held; FaceTracker reads it too, and volatile makes each write
	 * visible to other threads.
	 */
	public volatile Camera camera;
	/** Countdown cues of the back camera: one, two and three countdown beeps. */
	public Runnable earlyCountdownTask = new CountdownTask(this, 1);
	public Runnable middleCountdownTask = new CountdownTask(this, 2);
	public Runnable lastCountdownTask = new CountdownTask(this, 3);

	private final Activity activity;
	private final PreviewSurfaceView preview;
	/**
	 * Only 0 or 1, flipped by switchCamera; open() reads it, so a change takes effect at the next
	 * open.
	 */
	private int cameraId = 0;
	/**
	 * Used as an index into FLASH_MODES after subtracting one, so only 1 to 3 work; applied on
	 * open and when set while open.
	 */
	private int shootMode = 1;
	private int captureMode = 0;
	/** The last known device orientation in degrees, for the picture's rotation. */
	private int orientation = 0;
	/**
	 * True when the open camera can report at least one face; every start and stop of face
	 * detection checks it.
	 */
	private boolean faceDetection = false;
	private boolean panorama = false;
	/**
	 * Package-private so CountdownTask can play through it; while it is null no sound plays.
	 */
	SoundPlayer soundPlayer;
	private PictureCallback pictureCallback;
	private FaceCallback faceCallback;
	private CameraFrameCallback infoCallback;
	FrameCallback frameCallback;

	public CameraController(Activity activity, PreviewSurfaceView preview) {
		this.activity = activity;
		this.preview = preview;
	}

	/**
	 * Opens the current camera on the preview surface and starts the preview; face detection runs
	 * when the camera supports it.
	 */
	final void open() {
		if (camera != null) {
			return;
		}
		camera = Camera.open(cameraId);
		Camera.CameraInfo info = getCameraInfo();
		// The display rotation constants 0 to 3 become 0, 90, 180 or 270 degrees.
		int degrees = activity.getWindowManager().getDefaultDisplay().getRotation() * 90;
		if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
			// The front preview is mirrored, so the sum is reversed: sensor 270 with display 90
			// gives (270 + 90) % 360 = 0, then (360 - 0) % 360 = 0.
			camera.setDisplayOrientation((360 - (info.orientation + degrees) % 360) % 360);
		} else {
			// Back camera: sensor 90 with display 0 gives (90 - 0 + 360) % 360 = 90; adding 360
			// keeps the result non-negative.
			camera.setDisplayOrientation((info.orientation - degrees + 360) % 360);
		}
		try {
			camera.setPreviewDisplay(preview.getHolder());
		} catch (IOException e) {
			e.printStackTrace();
		}
		camera.setFaceDetectionListener(this);
		// Asked again on every open, so switching to a camera without face detection turns it off.
		faceDetection = camera.getParameters().getMaxNumDetectedFaces() > 0;
		applyShootMode();
		startPreview();
		if (infoCallback != null) {
			infoCallback.onCameraInfoChanged();
		}
	}

	private void startPreview() {
		camera.startPreview();
		if (faceDetection && !panorama) {
			camera.startFaceDetection();
		}
	}

	/** Stops the preview (and face detection); captureFrame starts it again. */
	public final void stopPreview() {
		if (faceDetection) {
			camera.stopFaceDetection();
		}
		camera.stopPreview();
	}

	/** Releases the camera; the next preview surface opens it again. */
	public final void pause() {
		if (camera != null) {
			stopPreview();
			camera.setFaceDetectionListener(null);
			camera.release();
			camera = null;
		}
	}

	/** Toggles between camera 0 (back) and 1 (front), reopening an open camera. */
	public final void switchCamera() {
		// Read before pause() clears camera; with a closed camera only the id flips, for the next
		// open.
		boolean open = camera != null;
		pause();
		cameraId = cameraId == 0 ? 1 : 0;
		if (open) {
			open();
		}
	}

	public final int getCameraId() {
		return cameraId;
	}

	public final Camera.CameraInfo getCameraInfo() {
		Camera.CameraInfo info = new Camera.CameraInfo();
		Camera.getCameraInfo(cameraId, info);
		return info;
	}

	/** Shoot mode 1 flashes automatically, 2 always and 3 never; cameras without a flash keep theirs. */
	public final void setShootMode(int mode) {
		shootMode = mode;
		if (camera != null) {
			applyShootMode();
		}
	}

	private void applyShootMode() {
		setFlashMode(camera, FLASH_MODES[shootMode - 1]);
	}

	private static void setFlashMode(Camera camera, String mode) {
		Camera.Parameters parameters = camera.getParameters();
		List<String> modes = parameters.getSupportedFlashModes();
		// getSupportedFlashModes gives null for a camera without a flash; then, or for an
		// unsupported mode, the parameters stay unchanged.
		if (modes != null && modes.contains(mode)) {
			parameters.setFlashMode(mode);
			camera.setParameters(parameters);
		}
	}

	/** Keeps the device orientation (unknown, -1, keeps the last one) for the next picture. */
	public final void setOrientation(int degrees) {
		if (degrees != OrientationEventListener.ORIENTATION_UNKNOWN) {
			orientation = degrees;
		}
	}

	public final void setSoundPlayer(SoundPlayer player) {
		soundPlayer = player;
	}

	public final void setPictureCallback(PictureCallback callback) {
		pictureCallback = callback;
	}

	public final void setFaceCallback(FaceCallback callback) {
		faceCallback = callback;
	}

	/**
	 * This overload, picked by the argument type, sets the listener that open() notifies; the
	 * FrameCallback overload sets the frame receiver.
	 */
	public final void setFrameCallback(CameraFrameCallback callback) {
		infoCallback = callback;
	}

	public final void setFrameCallback(FrameCallback callback) {
		frameCallback = callback;
	}

	public final void setCaptureMode(int mode) {
		captureMode = mode;
	}

	/** Tunes the preview for video while the dock records. */
	public final void prepareRecording() {
		setRecordingHint(true);
	}

	/** Tunes the camera for still pictures again. */
	public final void prepareCapture() {
		setRecordingHint(false);
	}

	private void setRecordingHint(boolean hint) {
		Camera.Parameters parameters = camera.getParameters();
		parameters.setRecordingHint(hint);
		camera.setParameters(parameters);
	}

	/** Stops face detection and holds exposure and white balance, so the frames match. */
	public final void enterPanoramaMode() {
		panorama = true;
		if (faceDetection) {
			camera.stopFaceDetection();
		}
		setLocks(true);
	}

	public final void exitPanoramaMode() {
		panorama = false;
		// Back to the normal capture mode, so the next photo goes to onPictureTakenAfterPrepare.
		captureMode = 0;
		setLocks(false);
		startPreview();
	}

	private void setLocks(boolean locked) {
		Camera.Parameters parameters = camera.getParameters();
		if (parameters.isAutoExposureLockSupported()) {
			parameters.setAutoExposureLock(locked);
		}
		if (parameters.isAutoWhiteBalanceLockSupported()) {
			parameters.setAutoWhiteBalanceLock(locked);
		}
		camera.setParameters(parameters);
	}

	/** The shutter: takes a photo turned to the device orientation; its shutter plays sound 1. */
	public final void takePicture() {
		Camera.Parameters parameters = camera.getParameters();
		Camera.CameraInfo info = getCameraInfo();
		// Rounds to the nearest quarter turn: 100 gives 145 / 90 * 90 = 90, and 350 gives 360 %
		// 360 = 0.
		int degrees = (orientation + 45) / 90 * 90 % 360;
		if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
			// A front sensor at 270 with the device at 90 gives (270 - 90 + 360) % 360 = 180; a
			// back sensor at 90 with the device at 90 gives (90 + 90) % 360 = 180.
			parameters.setRotation((info.orientation - degrees + 360) % 360);
		} else {
			parameters.setRotation((info.orientation + degrees) % 360);
		}
		camera.setParameters(parameters);
		if (faceDetection && !panorama) {
			camera.stopFaceDetection();
		}
		// This controller is both the shutter callback, for the sound, and the JPEG callback; no
		// raw data is requested.
		camera.takePicture(this, null, this);
	}

	/** Takes a silent picture for the panorama; FrameDecoder hands it on as a Mat. */
	public final void captureFrame() {
		// FrameDecoder never restarts the preview, so each frame starts it here before the shot.
		camera.startPreview();
		camera.takePicture(null, null, new FrameDecoder(this));
	}

	/** Writes the JPEG bytes to the file at path. */
	public final void savePicture(byte[] jpeg, String path) {
		try (FileOutputStream out = new FileOutputStream(path)) {
			out.write(jpeg);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onShutter() {
		if (soundPlayer != null) {
			soundPlayer.play(1);
		}
	}

	@Override
	public void onPictureTaken(byte[] data, Camera c) {
		// A picture stops the preview, so it is started again first.
		startPreview();
		if (pictureCallback != null) {
			// Panorama shots taken with takePicture arrive here; captureFrame's frames go to
			// FrameDecoder instead.
			if (captureMode == CAPTURE_PANORAMA) {
				pictureCallback.onPictureTaken(data);
			} else {
				pictureCallback.onPictureTakenAfterPrepare(data);
			}
		}
	}

	@Override
	public void onFaceDetection(Camera.Face[] faces, Camera c) {
		if (faceCallback != null) {
			faceCallback.onFacesDetected(faces);
		}
	}
}
