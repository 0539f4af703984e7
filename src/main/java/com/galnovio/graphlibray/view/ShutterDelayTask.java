/*
 * Runs on a worker thread and blocks it for the shutter delay before restarting the preview; if
 * the sleep is interrupted, the stack trace is printed and the preview restarts at once.
 */
package com.galnovio.graphlibray.view;

/**
 * Reopens the camera and restarts the preview shutterDelay ms after a shot.
 */
final class ShutterDelayTask implements Runnable {
    final CameraView view;

    ShutterDelayTask(CameraView view) {
        this.view = view;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(view.shutterDelay);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        view.startPreview();
    }
}
