/*
 * Passes the broadcast's extras straight to ApnManager.handleMessage on the main thread; intents
 * without extras are dropped there.
 */
package com.galnovio.wonderfie.apn.rabbitmq;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.galnovio.wonderfie.apn.ApnManager;

/**
 * Hands the messages RabbitmqService broadcasts to ApnManager.
 */
public class RabbitmqReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		ApnManager.getInstance().handleMessage(intent.getExtras());
	}

}
