/*
 * Backs the gallery list. Each row is an ImageView as wide as the screen, with its height worked
 * out from the photo's ratio and orientation, and the bitmap is loaded at that size through
 * ImageLoader. Rows are recycled through convertView.
 */
package com.galnovio.wonderfie.photo.gui;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.galnovio.wonderfie.gallery.GalleryManager;
import com.galnovio.wonderfie.util.ImageLoader;
import com.galnovio.wonderfie.util.ScreenUtils;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.util.List;

/**
 * One screen-wide image a photo, shaped by the screen ratio and orientation it was taken with.
 */
final class PhotoAdapter extends BaseAdapter {
	private final Context context;
	private final List<GalleryManager.Photo> photos;
	private final ImageLoader imageLoader = new ImageLoader();

	PhotoAdapter(Context context, List<GalleryManager.Photo> photos) {
		this.context = context;
		this.photos = photos;
	}

	@Override
	public int getCount() {
		return photos.size();
	}

	@Override
	public Object getItem(int position) {
		return photos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GalleryManager.Photo photo = photos.get(position);
		// A recycled row is reused as it is; its layout, scale type and bitmap are all reset
		// below, so nothing from the old photo stays.
		ImageView view = convertView != null ? (ImageView) convertView : new ImageView(context);
		int width = ScreenUtils.getScreenWidth(context);
		// ratio works as a percentage applied one way or the other by orientation, with integer
		// division. At width 1080 and ratio 75, portrait gives 1080*75/100 = 810 and landscape
		// gives 1080*100/75 = 1440.
		int height = photo.type == Configuration.ORIENTATION_PORTRAIT ? width * photo.ratio / 100
				: width * 100 / photo.ratio;
		view.setLayoutParams(new AbsListView.LayoutParams(width, height));
		// CENTER_CROP fills the computed box and crops whatever overhangs it.
		view.setScaleType(ImageView.ScaleType.CENTER_CROP);
		view.setImageBitmap(imageLoader.loadBitmap(photo.path, new ImageSize(width, height)));
		return view;
	}
}
