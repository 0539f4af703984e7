/*
 * Tests push messages through GCM and the registration done at launch against a stub server. The
 * first test follows a broadcast into the intent service and checks the stored message and
 * notification; the second checks when a saved registration id is reused and when a new one is
 * fetched.
 */
package com.galnovio.wonderfie.apn.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.galnovio.wonderfie.WFApp;
import com.galnovio.wonderfie.apn.Await;
import com.galnovio.wonderfie.apn.db.ApnMessage;
import com.galnovio.wonderfie.apn.db.ApnMessageDao;
import com.galnovio.wonderfie.apn.rabbitmq.RabbitmqService;
import com.torrodor.integration.IntroActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class GcmTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private StubServer server;

	@After
	public void tearDown() {
		if (server != null) {
			server.stop();
		}
	}

	@Test
	public void gcmIntentBecomesUnreadMessageAndNotification() throws Exception {
		// The extras carry the title and message the stored row and notification are checked
		// against.
		app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(app.getPackageName())
				.putExtra("message_type", "gcm").putExtra("title", "New scenes").putExtra("message", "Five added"));
		// Idling lets the receiver run and start the service; its intent is taken from the queue
		// and run by hand, since Robolectric does not run started services itself.
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(app).getNextStartedService();
		Robolectric.buildService(GcmIntentService.class, started).create().startCommand(0, 1);
		final NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Polls until one notification is posted, as the work may finish later.
		Await.until(() -> shadowOf(nm).size() == 1);

		List<ApnMessage> stored = new ApnMessageDao().queryAll();
		assertEquals(1, stored.size());
		assertEquals("New scenes", stored.get(0).getTitle());
		assertEquals("Five added", stored.get(0).getMessage());
		assertFalse(stored.get(0).isRead());
		assertEquals("Five added", shadowOf(nm).getAllNotifications().get(0).extras.getString(Notification.EXTRA_TEXT));
	}

	@Test
	public void launcherReusesSavedIdOnlyForSameVersionCode() throws Exception {
		server = StubServer.start(0);
		app.getSharedPreferences("server", 0).edit().putString("url", server.url()).commit();
		Robolectric.buildActivity(IntroActivity.class).setup();
		final Intent[] started = new Intent[1];
		Await.until(() -> (started[0] = shadowOf(app).getNextStartedService()) != null);
		// Without the Play services package installed, launch falls back to RabbitmqService.
		assertEquals("no Play services", RabbitmqService.class.getName(), started[0].getComponent().getClassName());

		PackageInfo gms = new PackageInfo();
		gms.packageName = "com.google.android.gms";
		shadowOf(app.getPackageManager()).installPackage(gms);
		final SharedPreferences prefs = app.getSharedPreferences("apn", 0);
		final int version = WFApp.getInstance().getVersionCode();
		// A saved id stored with the current version code is sent to the server as it is.
		prefs.edit().putString("gcm_registration_id", "saved-id").putInt("gcm_appVersion", version).commit();
		Robolectric.buildActivity(IntroActivity.class).setup();
		Await.until(() -> server.registrations().contains("saved-id"));

		// An older stored version makes launch fetch a new id and store it with the current
		// version, which the wait below detects.
		prefs.edit().putInt("gcm_appVersion", version - 1).commit();
		Robolectric.buildActivity(IntroActivity.class).setup();
		Await.until(() -> prefs.getInt("gcm_appVersion", 0) == version);
		final String fresh = prefs.getString("gcm_registration_id", "");
		assertNotEquals("saved-id", fresh);
		Await.until(() -> server.registrations().contains(fresh));
		// getNextStartedService consumes the queue; the first intent was already taken, so this
		// shows neither launch with Play services started a service.
		assertNull(shadowOf(app).getNextStartedService());
	}

}
