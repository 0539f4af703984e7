/*
 * Turns a tap on the horizontal effect list into a sticker, using the adapter item at that
 * position.
 */
package com.torrodor.integration;

import android.view.View;

import com.galnovio.wonderfie.view.horizontallist.ItemClickListener;

/**
 * A tapped effect image becomes a sticker.
 */
final class ThumbSelectListener implements ItemClickListener {
	final Main activity;

	ThumbSelectListener(Main main) {
		activity = main;
	}

	@Override
	public void onItemClick(View view, int position) {
		// The item is cast to String, so thumbAdapter must hold strings.
		Main.addSticker(activity, (String) activity.thumbAdapter.getItem(position));
	}
}
