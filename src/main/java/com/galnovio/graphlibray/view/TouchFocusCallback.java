/*
 * Records the focus outcome on the view: focusState becomes 1 for success and 2 for failure, and
 * focusStartTime stamps when the result arrived.
 */
package com.galnovio.graphlibray.view;

import android.hardware.Camera;

/**
 * The result of a tap's focus: the box turns green or red, and onDraw hides it a second later.
 */
final class TouchFocusCallback implements Camera.AutoFocusCallback {
    final CameraView view;

    TouchFocusCallback(CameraView view) {
        this.view = view;
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        view.focusState = success ? 1 : 2;
        view.focusStartTime = System.currentTimeMillis();
    }
}
