/*
 * Aliases for R.string entries; loadFailed here and in AppStrings hold the same
 * R.string.loadFailed id, and app_name is ApnManager's fallback notification title.
 */
package com.galnovio.res;

/** The strings of R.string that the code names; file-based names are the lower-case file names aapt accepts. */
public final class Strings {
	public static final int apn_login_message = R.string.apn_login_message;
	public static final int apn_title = R.string.apn_title;
	public static final int app_name = R.string.app_name;
	public static final int loadFailed = R.string.loadFailed;
	public static final int monthUnit = R.string.monthUnit;
	public static final int paymentCanceled = R.string.paymentCanceled;
	public static final int yearUnit = R.string.yearUnit;
}
