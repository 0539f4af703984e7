/*
 * Posts or removes a single notification under a fixed ID, so a new message replaces the shown one
 * instead of stacking. Tapping it starts ApnListActivity, and auto-cancel removes the notification
 * on that tap.
 */
package com.galnovio.wonderfie.notification;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.galnovio.wonderfie.WFApp;
import com.galnovio.wonderfie.apn.gui.ApnListActivity;

/**
 * The one notification of new push messages; tapping it opens the message list.
 */
public final class NotificationHelper {

	/**
	 * One ID for every call: notify() with it replaces the current notification, and
	 * cancelNotification() removes it.
	 */
	private static final int NOTIFICATION_ID = 0x4150;

	public static void showNotification(String title, String text) {
		WFApp app = WFApp.getInstance();
		// NEW_TASK is needed because the activity is started from the application context rather
		// than from an activity.
		Intent intent = new Intent(app, ApnListActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		NotificationCompat.Builder builder = new NotificationCompat.Builder(app)
				.setSmallIcon(android.R.drawable.stat_notify_chat)
				.setContentTitle(title)
				.setContentText(text)
				.setAutoCancel(true)
				.setContentIntent(PendingIntent.getActivity(app, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));
		// With request code 0 and FLAG_UPDATE_CURRENT the same PendingIntent is reused each time,
		// with its intent updated.
		manager(app).notify(NOTIFICATION_ID, builder.build());
	}

	public static void cancelNotification() {
		manager(WFApp.getInstance()).cancel(NOTIFICATION_ID);
	}

	private static NotificationManager manager(Context context) {
		return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	private NotificationHelper() {
	}

}
