/*
 * Lays out every adapter item in one horizontal LinearLayout inside the scroll view, with no
 * recycling. On any change or invalidation the observer calls fill, which removes all views and
 * asks the adapter for each one again with no view to reuse. Subclasses receive each new view
 * through onItemAdded.
 */
package com.galnovio.wonderfie.view.horizontallist;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * A horizontal list: a scrolling row holding one view per adapter item, built again whenever the
 * adapter's data changes.
 */
public abstract class AbsHListView extends HorizontalScrollView {

	/** Row layout parameters: the given width, the list's full height. */
	public static class LayoutParams extends ViewGroup.LayoutParams {
		public LayoutParams(int width) {
			super(width, MATCH_PARENT);
		}
	}

	private final LinearLayout row;
	private ListAdapter adapter;
	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			fill();
		}

		@Override
		public void onInvalidated() {
			fill();
		}
	};

	public AbsHListView(Context context) {
		this(context, null);
	}

	public AbsHListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		row = new LinearLayout(context);
		row.setOrientation(LinearLayout.HORIZONTAL);
		addView(row, new HorizontalScrollView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void setListAdapter(ListAdapter listAdapter) {
		if (adapter != null) {
			// The old adapter is unregistered first, so its changes no longer rebuild this row.
			adapter.unregisterDataSetObserver(observer);
		}
		adapter = listAdapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
		// Filling at once also clears the row when the adapter is set to null.
		fill();
	}

	/** Called for each item view as it is added to the row. */
	protected abstract void onItemAdded(View view, int position);

	private void fill() {
		row.removeAllViews();
		int count = adapter != null ? adapter.getCount() : 0;
		for (int i = 0; i < count; i++) {
			View view = adapter.getView(i, null, row);
			row.addView(view);
			// Called after addView, so the view already has its parent.
			onItemAdded(view, i);
		}
	}
}
