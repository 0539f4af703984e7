/*
 * Attaches a click listener to each item view as it is added, passing the view's position to the
 * ItemClickListener.
 */
package com.galnovio.wonderfie.view.horizontallist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A horizontal list whose item taps go to its ItemClickListener.
 */
public class HListView extends AbsHListView {

	private ItemClickListener itemClickListener;

	public HListView(Context context) {
		super(context);
	}

	public HListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setItemClickListener(ItemClickListener listener) {
		itemClickListener = listener;
	}

	@Override
	protected void onItemAdded(View view, final int position) {
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener is read at click time, so it can be set after the adapter.
				// Positions stay current because each data change rebuilds every view.
				if (itemClickListener != null) {
					itemClickListener.onItemClick(v, position);
				}
			}
		});
	}
}
