/*
 * Callback for a tap on an item, given the item's view and its position.
 */
package com.galnovio.wonderfie.view.horizontallist;

import android.view.View;

/**
 * A tap on an item of an HListView.
 */
public interface ItemClickListener {

	void onItemClick(View view, int position);
}
