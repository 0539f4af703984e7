/*
 * Stand-in for the Google Play services GCM client (com.google.android.gms.gcm.GoogleCloudMessaging), which
 * cannot be had here. It registers locally: the registration id is derived from the app and the sender
 * ids, and the message type is read from the received intent. Only the members the app calls exist.
 */
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Base64;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class GoogleCloudMessaging {

	private final Context context;

	private GoogleCloudMessaging(Context context) {
		this.context = context.getApplicationContext();
	}

	public static GoogleCloudMessaging getInstance(Context context) {
		return new GoogleCloudMessaging(context);
	}

	/** "gcm" for a data message, else the intent's "message_type"; null if not a GCM intent. */
	public String getMessageType(Intent intent) {
		if (!"com.google.android.c2dm.intent.RECEIVE".equals(intent.getAction())) {
			return null;
		}
		String type = intent.getStringExtra("message_type");
		return type != null ? type : "gcm";
	}

	/** A registration id for this app, version and these senders. */
	public String register(String... senderIds) throws IOException {
		if (senderIds == null || senderIds.length == 0) {
			throw new IOException("INVALID_SENDER");
		}
		StringBuilder sb = new StringBuilder(context.getPackageName());
		try {
			sb.append(':').append(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
		} catch (PackageManager.NameNotFoundException e) {
			throw new IOException("SERVICE_NOT_AVAILABLE");
		}
		for (String id : senderIds) {
			sb.append(':').append(id);
		}
		try {
			byte[] digest = MessageDigest.getInstance("SHA-256").digest(sb.toString().getBytes("UTF-8"));
			return Base64.encodeToString(digest, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
		} catch (NoSuchAlgorithmException e) {
			throw new IOException(e);
		}
	}

}
