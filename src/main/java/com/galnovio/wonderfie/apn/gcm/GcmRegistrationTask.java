/*
 * Registers with GCM off the main thread and passes the new ID to ApnManager. It then caches the
 * ID with the current version code in the "apn" preferences, where GcmRegistrar reads them back on
 * its next call.
 */
package com.galnovio.wonderfie.apn.gcm;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.galnovio.wonderfie.WFApp;
import com.galnovio.wonderfie.apn.ApnManager;
import com.galnovio.wonderfie.log.Logger;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;

final class GcmRegistrationTask implements Runnable {

	final Activity activity;
	final GcmRegistrar registrar;

	@Override
	public final void run() {
		try {
			// Reuses the registrar's instance and creates one only if it is unset.
			if (registrar.gcm == null) {
				registrar.gcm = GoogleCloudMessaging.getInstance(activity);
			}
			String registrationId = registrar.gcm.register("YOUR_GCM_SENDER_ID");
			Logger.debug(this.getClass(),
					"Device registered, registration ID=" + registrationId);
			// The ID is handed over before it is cached, so if caching never happens the next
			// register call just registers again.
			ApnManager.getInstance().register(activity, registrationId);

			SharedPreferences prefs = activity.getSharedPreferences("apn",
					Context.MODE_PRIVATE);
			int appVersion = WFApp.getInstance().getVersionCode();
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString("gcm_registration_id", registrationId);
			editor.putInt("gcm_appVersion", appVersion);
			// commit writes synchronously, which is acceptable on this background thread.
			editor.commit();
		} catch (IOException ex) {
			// On IOException nothing is cached, so a later GcmRegistrar.register call retries.
			ex.printStackTrace();
		}
	}

	GcmRegistrationTask(GcmRegistrar registrar, Activity activity) {
		this.registrar = registrar;
		this.activity = activity;
	}

}
