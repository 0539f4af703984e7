/*
 * Callback contract through which CameraView reports its first preview start and then hands over
 * each finished photo to the listener.
 */
package com.galnovio.graphlibray.view;

import android.graphics.Bitmap;

/**
 * Gets CameraView's first preview start and its photos. Called from the start thread or the camera
 * callback thread.
 */
public interface CaptureListener {

    void onPreviewStarted();

    /** The rotated, cropped photo; the view keeps no reference to it. */
    void onCaptured(Bitmap bitmap);
}
