/*
 * Runs off the UI thread because blink sleeps. blink works on the live camera's parameters,
 * switching to torch and back to the saved mode, and returns at once without a camera or torch
 * support.
 */
package com.torrodor.integration;

import android.hardware.Camera;

import java.util.List;

/**
 * The light cue of the early and the last countdown ticks on the back camera, which faces the
 * person being shot: one 150 ms blink of the flash light, where the camera has a torch.
 */
final class SideSnapTask implements Runnable {
	final Main activity;

	SideSnapTask(Main main) {
		activity = main;
	}

	@Override
	public void run() {
		blink(activity, 1);
	}

	/** Turns the torch on and off the given number of times, then restores the flash mode. */
	static void blink(Main main, int times) {
		// A missing controller or a missing camera both end the blink before any parameter is
		// touched.
		Camera camera = main.cameraController != null ? main.cameraController.camera : null;
		if (camera == null)
			return;
		Camera.Parameters parameters = camera.getParameters();
		List<String> modes = parameters.getSupportedFlashModes();
		if (modes == null || !modes.contains(Camera.Parameters.FLASH_MODE_TORCH))
			return;
		// The current mode is saved so that each off step and the interrupt path restore it,
		// instead of forcing the flash off.
		String mode = parameters.getFlashMode();
		try {
			for (int i = 0; i < times; i++) {
				parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
				camera.setParameters(parameters);
				// Each blink is 150 ms on and 150 ms off, so two blinks take 600 ms.
				Thread.sleep(150L);
				parameters.setFlashMode(mode);
				camera.setParameters(parameters);
				Thread.sleep(150L);
			}
		} catch (InterruptedException e) {
			// On interrupt the light is put back to the saved mode so it is not left on, and the
			// loop ends.
			parameters.setFlashMode(mode);
			camera.setParameters(parameters);
		}
	}
}
