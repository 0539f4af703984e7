/*
 * Tests the message list screen: messages handled before launch appear once the login dialog is
 * confirmed, and cancelling the dialog finishes the activity. Login goes to a stub server whose
 * URL is saved in the server preferences.
 */
package com.galnovio.wonderfie.apn.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galnovio.res.R;
import com.galnovio.wonderfie.apn.ApnManager;
import com.galnovio.wonderfie.apn.Await;
import com.galnovio.wonderfie.apn.db.ApnMessage;
import com.galnovio.wonderfie.apn.db.ApnMessageDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ApnListActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void afterLoginShowsStoredMessagesAndMarksThemRead() throws Exception {
		StubServer server = StubServer.start(0);
		app.getSharedPreferences("server", 0).edit().putString("url", server.url()).commit();
		// Two messages are stored before the screen opens; the second received appears first in
		// the list.
		receive("Sale", "Half price today");
		receive("New scenes", "Five added");

		final ApnListActivity activity = Robolectric.buildActivity(ApnListActivity.class).setup().get();
		final ListView list = (ListView) activity.findViewById(R.id.apn_list);
		// Before login the list is empty, so the empty view shows.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.apn_empty).getVisibility());
		AlertDialog login = ShadowAlertDialog.getLatestAlertDialog();
		// The login form's first two children are the text fields filled below.
		ViewGroup form = (ViewGroup) shadowOf(login).getView();
		((EditText) form.getChildAt(0)).setText("anna");
		((EditText) form.getChildAt(1)).setText("secret");
		login.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Polls until login has completed and the adapter is set; the server is no longer needed
		// after that.
		Await.until(() -> list.getAdapter() != null);
		server.stop();

		ListAdapter adapter = list.getAdapter();
		assertEquals(2, adapter.getCount());
		View row = adapter.getView(0, null, list);
		// Row 0 shows the message received last, so newest comes first.
		assertEquals("New scenes", ((TextView) row.findViewById(R.id.apn_item_title)).getText().toString());
		assertEquals("Five added", ((TextView) row.findViewById(R.id.apn_item_message)).getText().toString());
		assertEquals(View.GONE, activity.findViewById(R.id.apn_empty).getVisibility());
		for (ApnMessage m : new ApnMessageDao().queryAll()) {
			assertTrue(m.isRead());
		}
		// Opening the list marked every message read and cleared the notifications.
		assertEquals(0, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());
		// Index 2 is the third broadcast sent in this test.
		assertEquals(ApnManager.ACTION_REFRESH, shadowOf(app).getBroadcastIntents().get(2).getAction());
	}

	@Test
	public void cancellingTheLoginClosesTheScreen() {
		ApnListActivity activity = Robolectric.buildActivity(ApnListActivity.class).setup().get();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The negative button finishes the activity once the main looper runs.
		assertTrue(activity.isFinishing());
	}

	private void receive(String title, String message) {
		// Same title and message keys as the extras a push carries.
		Bundle extras = new Bundle();
		extras.putString("title", title);
		extras.putString("message", message);
		ApnManager.getInstance().handleMessage(extras);
	}

}
