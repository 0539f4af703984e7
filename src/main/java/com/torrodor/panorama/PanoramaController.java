/*
 * Coordinates a panorama capture. startCapture marks the controller as capturing, and 2 s later a
 * task configures the camera, wires up frame collection and stitching, and starts a monitor thread
 * that steps the dock and finally stitches. Those helper tasks share its package-visible frame
 * list, counter, flags and stitcher. stopCapture reports an incomplete capture when no more steps
 * than the threshold were counted.
 */
package com.torrodor.panorama;

import android.app.Activity;
import android.os.Handler;

import com.torrodor.camera.CameraController;
import com.torrodor.bluetooth.ble.BleHelper;
import com.torrodor.tracking.Tracker;

import java.util.ArrayList;
import java.util.List;

import org.opencv.core.Mat;

/**
 * 操作全景照模式
 */
public final class PanoramaController {
	private final int captureWindowMs = 4500;
	/**
	 * 延遲
	 */
	private final int delayMs = captureWindowMs / 3;
	Activity activity;
	CameraController cameraController;
	BleHelper deviceManager;
	/**
	 * 影像矩陣
	 */
	List<Mat> frames = new ArrayList<>();
	/**
	 * The captured frame count.
	 */
	int frameCount = 0;
	/**
	 * The no-argument Handler binds to the Looper of the thread that constructs it, so the
	 * controller must be created on a thread that has one.
	 */
	private Handler handler = new Handler();
	private CaptureListener failureListener;
	/**
	 * The threshold of count of frames.
	 */
	public int threshold = 11;
	/**
	 * Now the capture mode.
	 */
	private int mode = 0;
	boolean capturing = false;
	Stitcher stitcher;
	/**
	 * 啟動監視器
	 */
	Thread worker;
	private Tracker tracker;
	int startCameraId;

	public PanoramaController(Activity act, CameraController controller,
							  BleHelper deviceManager) {
		activity = act;
		cameraController = controller;
		this.deviceManager = deviceManager;
		tracker = new Tracker();
	}

	/**
	 * 停止捕捉
	 */
	final void stopCapture() {
		// Cancelling after 3 passes with threshold 11 reports onCaptureIncomplete. So does a
		// cancel within the 2 s before the capture starts, while the count is still 0.
		if (frameCount <= threshold) {
			if (failureListener != null) {
				failureListener.onCaptureIncomplete();
			}
		}
		frameCount = 0;
		capturing = false;

		if (worker != null) {
			worker.interrupt();
			worker = null;
		}
	}

	/**
	 * Get now capture mode.
	 */
	public final int getMode() {
		return mode;
	}

	public final void setMode(int captureMode) {
		mode = captureMode;
		// Mode 10 uses 5 steps and mode 20 uses 11; any other mode keeps the current threshold.
		if (mode == 10) {
			this.threshold = 5;
		} else if (mode == 20) {
			this.threshold = 11;
		}
	}

	public final void setFailureListener(CaptureListener listener) {
		failureListener = listener;
	}

	/**
	 * 開始捕捉
	 */
	public final void startCapture(StitchListener callback) {
		capturing = true;
		handler.postDelayed(new StartCaptureTask(this, callback), 2000L);
	}

	public final void scheduleFrameCapture() {
		if (capturing) {
			// When the count is 1, preview is stopped 1 s later. Every call also schedules a frame
			// capture delayMs (1500 ms) later.
			if (frameCount == 1) {
				handler.postDelayed(new StopPreviewTask(this), 1000L);
			}
			handler.postDelayed(new PreviewTask(this), delayMs);
		}
	}

	/**
	 * 中斷捕捉
	 */
	public final void cancelCapture() {
		if (capturing) {
			stopCapture();
		}
	}

	/**
	 * 是否正用於捕捉
	 */
	public final boolean isActive() {
		return capturing;
	}

	public final boolean stopDockIfPresent() {
		if ((deviceManager.getDock() != null)
				&& (deviceManager.getDock().connected)) {
			deviceManager.getDock().stop();
			return true;
		}

		return false;
	}

	/**
	 * True for the modes that step the dock (10 and 20).
	 */
	public final boolean requiresDock() {
		return mode == 10 || mode == 20;
	}

	/**
	 * 搖桿是否已連接
	 */
	public final boolean isDockReady() {
		return deviceManager.getDock() != null
				&& deviceManager.getDock().connected;
	}
}
