/*
 * Aliases for R.layout entries; storageItem maps to the underscored file name storage_item.
 */
package com.galnovio.res;

/** The layouts of R.layout that the code names; file-based names are the lower-case file names aapt accepts. */
public final class Layouts {
	public static final int apn_list_activity = R.layout.apn_list_activity;
	public static final int storageItem = R.layout.storage_item;
}
