/*
 * Singleton for push messages: register sends the push id to the server and only logs the outcome,
 * while handleMessage, called for example by RabbitmqReceiver, saves each message, posts a
 * notification and broadcasts ACTION_REFRESH so listeners can reload.
 */
package com.galnovio.wonderfie.apn;

import android.content.Context;
import android.os.Bundle;

import com.galnovio.res.Strings;
import com.galnovio.wonderfie.WFApp;
import com.galnovio.wonderfie.api.ApiClient;
import com.galnovio.wonderfie.api.ApiRequest;
import com.galnovio.wonderfie.apn.db.ApnMessage;
import com.galnovio.wonderfie.apn.db.ApnMessageDao;
import com.galnovio.wonderfie.log.Logger;
import com.galnovio.wonderfie.notification.NotificationHelper;
import com.galnovio.wonderfie.request.RequestResult;

/**
 * Push messages: registers the push id with the server and stores, notifies and announces each message.
 */
public final class ApnManager {

	public static final String ACTION_REFRESH = "com.galnovio.wonderfie.action.apn.notifymsg.refresh";

	private static final ApnManager instance = new ApnManager();

	public static ApnManager getInstance() {
		return instance;
	}

	/** Sends the push id to the server on a background thread. */
	public void register(Context context, final String regId) {
		// A new thread per call because ApiClient.execute blocks on the network; failures are
		// logged and not retried.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					ApiRequest request = new ApiRequest("apn", "register");
					request.addParam("id", regId);
					RequestResult result = ApiClient.execute(request);
					Logger.debug(ApnManager.class, "register " + (result.hasError() ? "failed: " + result.getMessage() : "done"));
				} catch (Exception e) {
					Logger.error(ApnManager.class, "register: " + e);
				}
			}
		}, "apn-register").start();
	}

	/** Stores the message (extras "title", "message") as unread, notifies and broadcasts the refresh action. */
	public void handleMessage(Bundle extras) {
		// Missing or empty extras are ignored: nothing is stored, notified or broadcast.
		if (extras == null || extras.isEmpty()) {
			return;
		}
		WFApp app = WFApp.getInstance();
		String title = extras.getString("title");
		// The message is stored before the notification and the broadcast, so a list that reloads
		// on ACTION_REFRESH finds it.
		ApnMessage message = new ApnMessage(title, extras.getString("message"));
		new ApnMessageDao().insert(message);
		// The app name is used as the notification title when none was sent; the stored row keeps
		// the null title.
		NotificationHelper.showNotification(title != null ? title : app.getString(Strings.app_name), message.getMessage());
		app.broadcast(ACTION_REFRESH, null);
	}

	private ApnManager() {
	}

}
