/*
 * Aliases for R.id entries; both the upper-case and the camel-case constants forward the generated
 * id unchanged, so each constant always equals its R.id value.
 */
package com.galnovio.res;

/** The view ids of R.id that the code names; file-based names are the lower-case file names aapt accepts. */
public final class AppIds {
	public static final int BUTTON = R.id.BUTTON;
	public static final int PROGRESS = R.id.PROGRESS;
	public static final int THUMBNAIL = R.id.THUMBNAIL;
	public static final int emptyView = R.id.emptyView;
	public static final int fragmentContainer = R.id.fragmentContainer;
	public static final int gridView = R.id.gridView;
	public static final int pullToRefreshView = R.id.pullToRefreshView;
}
