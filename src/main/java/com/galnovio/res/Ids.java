/*
 * Aliases for R.id entries; each constant simply holds the generated id, so it changes whenever
 * the R class does.
 */
package com.galnovio.res;

/** The view ids of R.id that the code names; file-based names are the lower-case file names aapt accepts. */
public final class Ids {
	public static final int apn_empty = R.id.apn_empty;
	public static final int apn_list = R.id.apn_list;
	public static final int detail = R.id.detail;
	public static final int selectedIcon = R.id.selectedIcon;
	public static final int title = R.id.title;
}
