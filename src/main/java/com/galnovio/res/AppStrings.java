/*
 * Aliases for R.string entries; each constant copies the generated id, so renaming a string
 * resource also means updating the right-hand side here.
 */
package com.galnovio.res;

/** The strings of R.string that the code names; file-based names are the lower-case file names aapt accepts. */
public final class AppStrings {
	public static final int DOWNLOAD = R.string.DOWNLOAD;
	public static final int DOWNLOADING = R.string.DOWNLOADING;
	public static final int DOWNLOAD_FAILED = R.string.DOWNLOAD_FAILED;
	public static final int STARTING = R.string.STARTING;
	public static final int USE = R.string.USE;
	public static final int loadFailed = R.string.loadFailed;
	public static final int refreshing = R.string.refreshing;
}
