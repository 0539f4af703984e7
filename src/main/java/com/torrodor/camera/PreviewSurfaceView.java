/*
 * SurfaceView that ties the camera's life to its surface. It registers for its holder's callbacks
 * in the constructor, so no surface event is missed. setCameraController must be called before the
 * surface is created, as both callbacks use the controller without a null check.
 */
package com.torrodor.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * The camera preview. Its surface opens the controller's camera when it is created and releases it
 * when it is destroyed.
 */
public class PreviewSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
	private CameraController controller;

	public PreviewSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		getHolder().addCallback(this);
	}

	public final void setCameraController(CameraController cameraController) {
		controller = cameraController;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		controller.open();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		// The preview keeps the camera's own size; the view scales it.
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		controller.pause();
	}
}
