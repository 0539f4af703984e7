/*
 * Shows, as a plain text list, the names of the JPEG and PNG files in the effect folder, in the
 * name order PhotoUtils.listImages() returns. A missing or empty folder gives an empty list, and
 * rows have no click handling here.
 */
package com.galnovio.wonderfie.source.star;

import android.app.ListActivity;
import android.os.Bundle;
import android.widget.ArrayAdapter;

import com.galnovio.wonderfie.photo.PhotoUtils;
import com.galnovio.wonderfie.util.PathUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The stars: the names of the overlay images in the effect folder, the images the camera screen
 * can put over the preview.
 */
public final class StarListActivity extends ListActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		List<String> names = new ArrayList<String>();
		for (String path : PhotoUtils.listImages(PathUtils.getEffectDir())) {
			// Only the file name is shown; the folder part of each path is dropped.
			names.add(new File(path).getName());
		}
		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
	}
}
