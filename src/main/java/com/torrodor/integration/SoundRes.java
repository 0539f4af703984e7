/*
 * Public aliases for the countdown and shutter sound ids in R.raw.
 */
package com.torrodor.integration;

/** The sounds of R.raw that the code names; file-based names are the lower-case file names aapt accepts. */
public final class SoundRes {
	public static final int countdown = R.raw.countdown;
	public static final int shutter = R.raw.shutter;
}
