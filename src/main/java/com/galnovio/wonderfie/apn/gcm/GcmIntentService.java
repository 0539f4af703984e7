/*
 * Processes GCM intents on the service's worker thread. Intents with non-empty extras and message
 * type "gcm" are passed to ApnManager.handleMessage. Every intent is then completed through
 * GcmBroadcastReceiver.
 */
package com.galnovio.wonderfie.apn.gcm;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;

import com.galnovio.wonderfie.apn.ApnManager;
import com.galnovio.wonderfie.log.Logger;
import com.google.android.gms.gcm.GoogleCloudMessaging;

public class GcmIntentService extends IntentService {

	@Override
	protected void onHandleIntent(Intent intent) {

		Bundle extras = intent.getExtras();
		Logger.debug(this.getClass(), "onHandleIntent:" + extras);

		GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
		String messageType = gcm.getMessageType(intent);

		if (!extras.isEmpty()) {
			if ("gcm".equals(messageType)) {
				ApnManager apnManager = ApnManager.getInstance();
				apnManager.handleMessage(extras);
			}
		}
		// This runs for every intent, ignored ones included, so the wakeful hand-off from
		// GcmBroadcastReceiver is always finished.
		GcmBroadcastReceiver.completeWakefulIntent(intent);
	}

	public GcmIntentService() {
		// The name is given to the IntentService worker thread.
		super("GcmIntentService");
	}

}
