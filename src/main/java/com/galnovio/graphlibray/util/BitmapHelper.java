/*
 * Static helper that frees a bitmap's pixels, ignoring null or already recycled bitmaps so
 * repeated calls do no harm.
 */
package com.galnovio.graphlibray.util;

import android.graphics.Bitmap;

/**
 * Bitmap helpers.
 */
public final class BitmapHelper {

    /** Frees the bitmap's pixels unless it is null or already freed. */
    public static void recycle(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    private BitmapHelper() {
    }
}
