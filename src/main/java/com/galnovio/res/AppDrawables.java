/*
 * Integer constants that alias R.drawable entries, so callers name these instead of R directly.
 */
package com.galnovio.res;

/** The drawables of R.drawable that the code names; file-based names are the lower-case file names aapt accepts. */
public final class AppDrawables {
	public static final int DOWNLOAD_BUTTON = R.drawable.download_button;
	public static final int INDICATOR = R.drawable.indicator;
}
