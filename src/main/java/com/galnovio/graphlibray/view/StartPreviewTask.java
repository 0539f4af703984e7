/*
 * Runnable wrapper so that CameraView.startPreview can run on a background thread for the first
 * start.
 */
package com.galnovio.graphlibray.view;

/**
 * The first preview start, off the UI thread.
 */
final class StartPreviewTask implements Runnable {
    final CameraView view;

    StartPreviewTask(CameraView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.startPreview();
    }
}
