/*
 * Checks for Google Play services, then gets a GCM registration ID for ApnManager. An ID cached in
 * the "apn" preferences is reused only if it was saved under the current app version code.
 * Otherwise a background GcmRegistrationTask registers a fresh ID and caches it.
 */
package com.galnovio.wonderfie.apn.gcm;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.galnovio.wonderfie.WFApp;
import com.galnovio.wonderfie.apn.ApnManager;
import com.galnovio.wonderfie.log.Logger;

public final class GcmRegistrar {

	/**
	 * Shared with GcmRegistrationTask, which creates it if it is still null.
	 */
	GoogleCloudMessaging gcm;

	/**
	 * Returns false only when Play services are unavailable. True means the ID was handed to
	 * ApnManager or registration was started in the background, not that it finished.
	 */
	public final boolean register(Activity activity) {
		boolean result = true;

		int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity);
		if (resultCode != ConnectionResult.SUCCESS) {
			Logger.debug(this.getClass(), "resultCode:" + resultCode);
			result = false;
		}

		if (result) {
			gcm = GoogleCloudMessaging.getInstance(activity);
			SharedPreferences prefs = activity.getSharedPreferences("apn",
					Context.MODE_PRIVATE);
			String registrationId = prefs.getString("gcm_registration_id", "");
			if (!registrationId.isEmpty()) {
				int registeredVersion = prefs.getInt("gcm_appVersion",
						Integer.MIN_VALUE);
				// For example, stored 5 and current 6 clears the ID, so the next branch registers
				// again.
				if (registeredVersion != WFApp.getInstance().getVersionCode()) {
					registrationId = "";
				}
			}
			if (registrationId.isEmpty()) {
				Thread thread = new Thread(new GcmRegistrationTask(this,
						activity));
				thread.start();
			} else {
				ApnManager.getInstance().register(activity, registrationId);
			}
		}

		return result;
	}

}
