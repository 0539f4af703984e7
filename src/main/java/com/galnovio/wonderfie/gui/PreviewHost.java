/*
 * Three no-argument callbacks that a screen hosting a preview must implement.
 */
package com.galnovio.wonderfie.gui;

/**
 * A screen that hosts a camera preview.
 */
public interface PreviewHost {
	void pauseCamera();

	void onPreviewIdle();

	void onPreviewReady();
}
