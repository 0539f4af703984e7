/*
 * Feeds a horizontal list with one ImageView per image path, each filled by a shared ImageLoader;
 * setData and setRotation both call notifyDataSetChanged, so every visible row is rebuilt.
 */
package com.galnovio.wonderfie.effect.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.galnovio.wonderfie.util.ImageLoader;
import com.galnovio.wonderfie.view.horizontallist.AbsHListView;

import java.util.ArrayList;
import java.util.List;

/**
 * The effect images of the sticker panel: one square thumbnail of thumbPx per image path, turned
 * by the screen's rotation.
 */
public final class EffectAdapter extends BaseAdapter {

	private final Context context;
	private final int thumbPx;
	private final ImageLoader imageLoader = new ImageLoader();
	private final List<String> paths = new ArrayList<String>();
	private int rotation = 0;

	public EffectAdapter(Context context, int thumbPx) {
		this.context = context;
		this.thumbPx = thumbPx;
	}

	public void setData(List<String> data) {
		paths.clear();
		// The paths are copied, so later changes to the caller's list have no effect until setData
		// is called again.
		paths.addAll(data);
		notifyDataSetChanged();
	}

	public void setRotation(int rotation) {
		this.rotation = rotation;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return paths.size();
	}

	@Override
	public Object getItem(int position) {
		return paths.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Every property is reset on each call, so a reused ImageView keeps nothing from its
		// previous position.
		ImageView view = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
		view.setLayoutParams(new AbsHListView.LayoutParams(thumbPx));
		view.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// A tenth of thumbPx on each side; e.g. 120 leaves a 96-pixel image area.
		view.setPadding(thumbPx / 10, thumbPx / 10, thumbPx / 10, thumbPx / 10);
		view.setRotation(rotation);
		imageLoader.load(paths.get(position), view);
		return view;
	}
}
