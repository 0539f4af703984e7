package com.galnovio.wonderfie.apn.gcm;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;

import com.galnovio.wonderfie.apn.ApnManager;
import com.galnovio.wonderfie.log.Logger;

public class GcmIntentService extends IntentService {

	@Override
	protected void onHandleIntent(Intent intent) {

		Bundle extras = intent.getExtras();
		Logger.debug(this.getClass(), "onHandleIntent:" + extras);

		com.google.android.gms.c.a.a(this);
		String messageType = com.google.android.gms.c.a.a(intent);

		if (!extras.isEmpty()) {
			if ("gcm".equals(messageType)) {
				ApnManager apnManager = ApnManager.getInstance();
				getApplicationContext();
				apnManager.handleMessage(extras);
			}
		}
		GcmBroadcastReceiver.completeWakefulIntent(intent);
	}

	public GcmIntentService() {
		super("GcmIntentService");
	}

}
