package com.paypal.android.sdk.payments;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in (stubs/java) for the PayPal SDK's background service, which can't be had here. The app starts it
 * with its PayPalConfiguration and stops it; it talks to no one (PaymentActivity gives the answer) and binds to nothing.
 */
public class PayPalService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
