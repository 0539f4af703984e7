/*
 * Alias for the id of the R.color highlight resource.
 */
package com.galnovio.res;

/** The colours of R.color that the code names; file-based names are the lower-case file names aapt accepts. */
public final class Colors {
	public static final int highlight = R.color.highlight;
}
