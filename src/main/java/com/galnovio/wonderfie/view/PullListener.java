package com.galnovio.wonderfie.view;

/**
 * Gets the pulls of a PullToRefreshView.
 */
public interface PullListener {

	/** The distance pulled so far, in px (negative for a pull up). */
	void onPullProgress(int pull);

	/** A refresh starts: by hand after a pull, or from startRefresh(). */
	void onRefreshComplete(boolean isRefreshByHand);
}
