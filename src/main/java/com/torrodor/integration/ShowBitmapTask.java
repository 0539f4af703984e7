/*
 * Puts the thumbnail produced by SavePhotoTask into the activity's thumbnail view and makes the
 * view visible. It changes views, so it must run on the UI thread.
 */
package com.torrodor.integration;

import android.graphics.Bitmap;
import android.view.View;

final class ShowBitmapTask implements Runnable {
	final SavePhotoTask task;
	final Bitmap bitmap;

	ShowBitmapTask(SavePhotoTask task, Bitmap bitmap) {
		this.task = task;
		this.bitmap = bitmap;
	}

	@Override
	public void run() {
		task.activity.thumbnailView.setImageBitmap(bitmap);
		task.activity.thumbnailView.setVisibility(View.VISIBLE);
	}
}
