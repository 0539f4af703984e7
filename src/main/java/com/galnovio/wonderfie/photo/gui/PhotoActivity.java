/*
 * Shows GalleryManager's photos in a ListView built in code, with one PhotoAdapter row per photo.
 */
package com.galnovio.wonderfie.photo.gui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import com.galnovio.wonderfie.gallery.GalleryManager;

import java.util.Collections;
import java.util.List;

/**
 * The gallery: the photos GalleryManager recorded, newest first.
 */
public final class PhotoActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		List<GalleryManager.Photo> photos = GalleryManager.getInstance().getPhotos();
		// Reversed in place, so the last entry of getPhotos() is shown first, and the adapter gets
		// this same reordered list.
		Collections.reverse(photos);
		ListView list = new ListView(this);
		list.setAdapter(new PhotoAdapter(this, photos));
		setContentView(list);
	}
}
