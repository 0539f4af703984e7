/*
 * Feeds file-backed JPEG bytes to camera picture callbacks in tests, with a static file list and
 * cursor that every camera instance shares until setJpegs resets them.
 */
package com.torrodor.shadows;

import android.hardware.Camera;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;

/**
 * Test stand-in for the camera hardware, registered for all tests in
 * robolectric.properties. It replaces Robolectric's ShadowCamera picture data (an empty array)
 * with the bytes of the JPEG files set with setJpegs, one file a picture (the last repeats), and
 * reports hardware face detection, which ShadowCamera's parameters lack. Everything else is
 * ShadowCamera's.
 */
@Implements(Camera.class)
public class JpegCameraShadow extends ShadowCamera {
	private static File[] jpegs = new File[0];
	private static int next = 0;

	@RealObject
	private Camera realCamera;

	/** The files the next pictures hand over, in turn; none gives empty pictures. */
	public static void setJpegs(File... files) {
		jpegs = files;
		next = 0;
	}

	/** Synchronous, as ShadowCamera's: shutter, raw (null) and jpeg callbacks run inside the call. */
	@Implementation
	@Override
	protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw,
			Camera.PictureCallback jpeg) {
		if (shutter != null) {
			shutter.onShutter();
		}
		if (raw != null) {
			raw.onPictureTaken(null, realCamera);
		}
		if (jpeg != null) {
			byte[] data = new byte[0];
			if (jpegs.length > 0) {
				try {
					data = Files.readAllBytes(jpegs[Math.min(next++, jpegs.length - 1)].toPath());
				} catch (IOException e) {
					throw new UncheckedIOException(e);
				}
			}
			jpeg.onPictureTaken(data, realCamera);
		}
	}

	/** ShadowCamera's parameters, with hardware face detection of up to 5 faces. */
	@Implementation
	@Override
	protected Camera.Parameters getParameters() {
		Camera.Parameters parameters = super.getParameters();
		parameters.set("max-num-detected-faces-hw", "5");
		return parameters;
	}
}
