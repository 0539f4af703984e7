/*
 * Custom view that holds the latest face array from setFaces and redraws through postInvalidate,
 * which other threads may call. While tracking, searching marks a run of empty arrays. Its start
 * and endSearch keep onProcessingStarted and onProcessingFinished paired and show or hide the hint
 * views. FaceTracker sets itself in tracker and gets faces and dock changes from here.
 */
package com.torrodor.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrodor.bluetooth.ble.BleHelper;
import com.torrodor.common.SoundPlayer;

/**
 * Draws the faces the camera reports over the preview. While tracking and no face is seen it
 * shows its hint views and reports the search as processing; a face found again ends the search
 * with the countdown tone (sound 2). The first face is the followed one: green, labelled with the
 * dock's name while the dock is connected.
 */
public class FaceView extends View {

	/**
	 * Set by the FaceTracker constructor; every use checks it for null.
	 */
	FaceTracker tracker;
	/**
	 * Null after resetFaces, pause or stop, and then onDraw draws nothing.
	 */
	private Camera.Face[] faces;
	private boolean detecting = false, dockConnected = false, searching = false;
	private Camera.CameraInfo cameraInfo;
	private CameraController cameraController;
	private BleHelper dockManager;
	private SoundPlayer soundPlayer;
	private ProgressIndicator statusCallback;
	private TextView hintView;
	private ImageView iconView;
	/**
	 * The paint, matrix and rectangle are reused by every onDraw, so drawing allocates nothing.
	 */
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Matrix matrix = new Matrix();
	private final RectF rect = new RectF();

	public FaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setSoundPlayer(SoundPlayer player) {
		soundPlayer = player;
	}

	public void setStatusCallback(ProgressIndicator callback) {
		statusCallback = callback;
	}

	public void setCameraController(CameraController controller) {
		cameraController = controller;
	}

	public void setDockManager(BleHelper helper) {
		dockManager = helper;
	}

	public void setHintView(TextView view) {
		hintView = view;
	}

	public void setIconView(ImageView view) {
		iconView = view;
	}

	public void setCameraInfo(Camera.CameraInfo info) {
		cameraInfo = info;
	}

	/**
	 * Only the hint and the icon turn; the face rectangles keep their mapping.
	 */
	public void setUiRotation(int rotation) {
		if (hintView != null)
			hintView.setRotation(rotation);
		if (iconView != null)
			iconView.setRotation(rotation);
	}

	/** Whether the faces are drawn. */
	public void setDetecting(boolean detecting) {
		this.detecting = detecting;
		postInvalidate();
	}

	public void setDockConnected(boolean connected) {
		dockConnected = connected;
		if (tracker != null)
			tracker.onDockConnected(connected);
		postInvalidate();
	}

	/** The faces of one detection; while tracking they also go to the tracker. */
	public void setFaces(Camera.Face[] faces, boolean tracking) {
		this.faces = faces;
		boolean found = faces != null && faces.length > 0;
		// Starts once per run of empty arrays; later empty arrays leave the search running.
		if (tracking && !found && !searching) {
			searching = true;
			showHint(View.VISIBLE);
			if (statusCallback != null)
				statusCallback.onProcessingStarted();
		} else if (searching && (found || !tracking)) {
			endSearch();
			if (found && soundPlayer != null)
				soundPlayer.play(2);
		}
		// Every array goes on while tracking, empty ones too, so the tracker sees the next face
		// appear.
		if (tracking && tracker != null)
			tracker.onFaces(faces);
		postInvalidate();
	}

	public void resetFaces() {
		faces = null;
		postInvalidate();
	}

	/**
	 * Leaves detecting as it is; stop() also turns drawing off.
	 */
	public void pause() {
		faces = null;
		endSearch();
		postInvalidate();
	}

	public void stop() {
		detecting = false;
		pause();
	}

	private void endSearch() {
		if (searching) {
			searching = false;
			showHint(View.GONE);
			if (statusCallback != null)
				statusCallback.onProcessingFinished();
		}
	}

	private void showHint(int visibility) {
		if (hintView != null)
			hintView.setVisibility(visibility);
		if (iconView != null)
			iconView.setVisibility(visibility);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Read once into a local, so a setFaces during the draw cannot swap the array midway.
		Camera.Face[] shown = faces;
		if (!detecting || shown == null || shown.length == 0)
			return;
		Camera.CameraInfo info = cameraInfo;
		// Without a set CameraInfo, the controller's current camera is asked on each draw.
		if (info == null && cameraController != null)
			info = cameraController.getCameraInfo();
		// Face rectangles run from -1000 to 1000 on both axes; the front camera is mirrored.
		boolean mirror = info != null && info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
		// In a 1080-wide view, x = -1000 scales to -540 and shifts to 0, and x = 1000 ends at
		// 1080; mirrored, -1000 lands at 1080.
		matrix.setScale(mirror ? -1 : 1, 1);
		matrix.postScale(getWidth() / 2000f, getHeight() / 2000f);
		matrix.postTranslate(getWidth() / 2f, getHeight() / 2f);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(4);
		paint.setTextSize(32);
		for (int i = 0; i < shown.length; i++) {
			rect.set(shown[i].rect);
			matrix.mapRect(rect);
			// Only the first face counts as followed, and only while the dock is connected.
			boolean followed = i == 0 && dockConnected;
			paint.setColor(followed ? Color.GREEN : Color.WHITE);
			canvas.drawRect(rect, paint);
			if (followed && dockManager != null && dockManager.dockConnection().getName() != null)
			{
				// The name is filled in just above the box, then the style goes back to STROKE for
				// the next rectangle.
				paint.setStyle(Paint.Style.FILL);
				canvas.drawText(dockManager.dockConnection().getName(), rect.left, rect.top - 8, paint);
				paint.setStyle(Paint.Style.STROKE);
			}
		}
	}
}
