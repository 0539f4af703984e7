/*
 * Saves a JPEG to the photo directory under a name built from the millisecond timestamp. It then
 * loads a square thumbnail with sides of bar width, posts it to the UI thread and registers the
 * file with the gallery.
 */
package com.torrodor.integration;

import android.graphics.Bitmap;

import com.galnovio.wonderfie.gallery.GalleryManager;
import com.galnovio.wonderfie.util.PathUtils;
import com.galnovio.wonderfie.util.ScreenUtils;

/**
 * 寫入相片動作
 */
final class SavePhotoTask implements Runnable {
    final Main activity;
    final byte[] jpegData;

    SavePhotoTask(Main main, byte[] jpegData) {
        activity = main;
        this.jpegData = jpegData;
    }

    @Override
    public void run() {
        String timeStamp = System.currentTimeMillis() + "";
        String jpegPath = PathUtils.getPhotoDir() + "fiebot_" + timeStamp + ".jpg";
        // This call sits outside the try, so a failure here propagates. Failures while loading the
        // thumbnail or registering the photo are only printed.
        activity.cameraController.savePicture(jpegData, jpegPath);

        try {
            final Bitmap thumbnail = activity.imageLoader.loadBitmap(jpegPath, new com.nostra13.universalimageloader.core.assist.ImageSize(activity.barWidth, activity.barWidth));

            // runOnUiThread runs the task at once on the UI thread and posts it otherwise. The
            // thumbnail is posted before the gallery entry is added.
            activity.runOnUiThread(new ShowBitmapTask(this, thumbnail));
            int ratio = ScreenUtils.getRatio(activity);
            int type = ScreenUtils.getType(activity);
            GalleryManager.getInstance().addPhoto(jpegPath, ratio, type);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
