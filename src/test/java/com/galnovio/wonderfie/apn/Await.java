/*
 * Polls a condition every 20 ms, running the main looper between polls so posted callbacks can
 * make it true, and fails after 15 seconds.
 */
package com.galnovio.wonderfie.apn;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** Waits for work of other threads, running the main looper meanwhile. */
public final class Await {

	public static void until(BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 15000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

}
