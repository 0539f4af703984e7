/*
 * Public aliases for the two R.anim ids, the slide-in and slide-out animations.
 */
package com.torrodor.integration;

/** The animations of R.anim that the code names; file-based names are the lower-case file names aapt accepts. */
public final class AnimRes {
	public static final int slideIn = R.anim.slide_in;
	public static final int slideOut = R.anim.slide_out;
}
