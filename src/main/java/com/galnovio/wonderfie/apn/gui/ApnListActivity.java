/*
 * Lists stored push messages for a logged-in member. Without a login it shows the login prompt,
 * and loading runs after login succeeds. Loading fills the list from ApnMessageDao. It then marks
 * every unread apn_mstr row as read, cancels the notification and broadcasts
 * ApnManager.ACTION_REFRESH so message counts elsewhere update.
 */
package com.galnovio.wonderfie.apn.gui;

import android.content.ContentValues;
import android.os.Bundle;
import android.widget.ListView;

import com.galnovio.res.Ids;
import com.galnovio.res.Layouts;
import com.galnovio.res.Strings;
import com.galnovio.wonderfie.WFApp;
import com.galnovio.wonderfie.apn.ApnManager;
import com.galnovio.wonderfie.apn.adapter.ApnListAdapter;
import com.galnovio.wonderfie.apn.db.ApnMessage;
import com.galnovio.wonderfie.apn.db.ApnMessageDao;
import com.galnovio.wonderfie.member.MemberManager;
import com.galnovio.wonderfie.member.gui.MemberLoginBaseActivity;
import com.galnovio.wonderfie.notification.NotificationHelper;

import java.util.List;

public class ApnListActivity extends MemberLoginBaseActivity {

	private ListView listView;

	@Override
	protected final int getLayoutId() {
		return Layouts.apn_list_activity;
	}

	@Override
	protected final void initViews(Bundle savedInstanceState) {

		listView = findViewById(Ids.apn_list);
		// The empty view shows while no adapter is set or the list is empty.
		listView.setEmptyView(findViewById(Ids.apn_empty));

		if (!MemberManager.getInstance().isLoggedIn()) {
			showLogin();
		} else {
			loadMessages();
		}

	}

	private void loadMessages() {
		List<ApnMessage> messages = new ApnMessageDao().queryAll();
		// With no messages the adapter stays unset and the empty view remains. Nothing is marked
		// read, cancelled or broadcast.
		if (messages == null || messages.size() == 0) {
			return;
		}
		ApnListAdapter adapter = new ApnListAdapter(this, messages);
		listView.setAdapter(adapter);

		ContentValues values = new ContentValues();
		values.put("apn_isread", 1);
		// A single update marks every row with apn_isread=0 as read. Rows stored after queryAll
		// are included too.
		ApnMessageDao.update("apn_mstr", values, "apn_isread=0", null);

		NotificationHelper.cancelNotification();

		// Notify UI to refresh notify message count.
		WFApp.getInstance().broadcast(ApnManager.ACTION_REFRESH, null);
	}

	@Override
	protected final String getLoginMessage() {
		return getString(Strings.apn_login_message);
	}

	@Override
	protected final boolean isLoginRequired() {
		// Forces the base activity to require a member login before the content is used.
		return true;
	}

	@Override
	protected final String getTitleText() {
		return getString(Strings.apn_title);
	}

	@Override
	public final void onLoginSuccess() {
		// Reached after the login prompt from initViews succeeds, so messages load only once a
		// member is logged in.
		loadMessages();
	}
}
