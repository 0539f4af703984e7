/*
 * Intercepts a vertical drag on its content once it passes the touch slop at the top or bottom
 * edge. The header then grows to half the finger travel, and on release the view either refreshes
 * or closes the header. The refreshing flag ties the methods together: it blocks new pulls and
 * keeps the header open until finishRefresh is called. Listener calls run on the UI thread.
 */
package com.galnovio.wonderfie.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galnovio.res.AppStrings;
import com.galnovio.wonderfie.util.JsonUtils;

/**
 * A vertical layout with a refresh header above its content (the child from the layout). Dragging
 * the content down from its top opens the header and reports the pull; letting go once the header
 * is fully open refreshes by hand. A pull up from the bottom works the same when pull up is enabled,
 * and refreshes only when load more is enabled.
 */
public class PullToRefreshView extends LinearLayout {

	private final LinearLayout header;
	private final int headerHeight;
	private final int touchSlop;
	private PullListener pullListener;
	private boolean pullUpEnabled = true;
	private boolean loadMoreEnabled = true;
	private boolean refreshing;
	private boolean dragging;
	private float downY;
	/**
	 * Half the finger travel since touch-down, in px, negative for a pull up; reset to 0 on
	 * release.
	 */
	private int pull;

	public PullToRefreshView(Context context) {
		this(context, null);
	}

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		headerHeight = JsonUtils.dpToPx(context, 48f);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		header = new LinearLayout(context);
		header.setGravity(Gravity.CENTER);
		header.addView(new ProgressBar(context, null, android.R.attr.progressBarStyleSmall));
		TextView text = new TextView(context);
		text.setText(AppStrings.refreshing);
		header.addView(text);
		// Children from the layout are added after this, so the header stays child 0 and the
		// content is child 1.
		addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
	}

	public void setPullListener(PullListener listener) {
		pullListener = listener;
	}

	public void setPullUpEnabled(boolean enabled) {
		pullUpEnabled = enabled;
	}

	public void setLoadMoreEnabled(boolean enabled) {
		loadMoreEnabled = enabled;
	}

	/** Opens the header and reports a refresh (not by hand) on the next loop. */
	public void startRefresh() {
		refreshing = true;
		setHeaderHeight(headerHeight);
		// Posting delays the listener call until the current call has returned.
		post(new Runnable() {
			@Override
			public void run() {
				if (pullListener != null) {
					pullListener.onRefreshComplete(false);
				}
			}
		});
	}

	/** Closes the header; a pull can start the next refresh. */
	public void finishRefresh() {
		refreshing = false;
		setHeaderHeight(0);
	}

	private void setHeaderHeight(int height) {
		header.getLayoutParams().height = height;
		header.requestLayout();
	}

	/** Whether a move of dy from the touch-down starts a pull. */
	private boolean startsPull(float dy) {
		View content = getChildCount() > 1 ? getChildAt(1) : null;
		// No pull starts while refreshing or within the touch slop, so taps and small moves still
		// reach the content.
		if (refreshing || Math.abs(dy) <= touchSlop) {
			return false;
		}
		if (dy > 0) {
			// A pull down starts only when the content cannot scroll further up.
			return content == null || !content.canScrollVertically(-1);
		}
		return pullUpEnabled && (content == null || !content.canScrollVertically(1));
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downY = event.getY();
			dragging = false;
		} else if (event.getAction() == MotionEvent.ACTION_MOVE && !dragging) {
			dragging = startsPull(event.getY() - downY);
		}
		// Returning true once a pull starts takes the rest of the gesture away from the content.
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = event.getY();
			// Taking the down event lets this view get the moves that follow when no child
			// consumed it.
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!dragging) {
				dragging = startsPull(event.getY() - downY);
			}
			if (dragging) {
				// Measured from touch-down, not from where the slop was crossed. With 48 dp at
				// density 2 (96 px), the finger must move 192 px to refresh.
				pull = (int) ((event.getY() - downY) / 2);
				// A pull up leaves the header closed but still reports its negative value.
				setHeaderHeight(Math.max(pull, 0));
				if (pullListener != null) {
					pullListener.onPullProgress(pull);
				}
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// A cancel never refreshes. A pull up refreshes only with load more enabled, and it
			// then opens the header at the top as well.
			boolean refresh = dragging && event.getAction() == MotionEvent.ACTION_UP && Math.abs(pull) >= headerHeight
					&& (pull > 0 || loadMoreEnabled);
			dragging = false;
			pull = 0;
			if (refresh) {
				refreshing = true;
				setHeaderHeight(headerHeight);
				if (pullListener != null) {
					pullListener.onRefreshComplete(true);
				}
			} else if (!refreshing) {
				setHeaderHeight(0);
			}
			return true;
		default:
			return super.onTouchEvent(event);
		}
	}
}
