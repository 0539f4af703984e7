/*
 * Checks that ApnManager.handleMessage ignores both an empty extras bundle and null: neither is
 * stored, posts a notification or sends a broadcast.
 */
package com.galnovio.wonderfie.apn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import com.galnovio.wonderfie.apn.db.ApnMessageDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ApnManagerTest {

	@Test
	public void emptyOrMissingExtrasStoreAndAnnounceNothing() {
		Application app = RuntimeEnvironment.getApplication();
		// Both inputs go through the shared singleton, and the checks afterwards cover the two
		// calls together.
		ApnManager.getInstance().handleMessage(new Bundle());
		ApnManager.getInstance().handleMessage(null);
		// A fresh dao reads the whole message store.
		assertEquals(0, new ApnMessageDao().queryAll().size());
		assertEquals(0, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());
		assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());
	}

}
