/*
 * The application publishes itself as a static singleton in onCreate and provides app-wide
 * helpers; getInstance returns null until onCreate has run, and the main-thread handler behind
 * showMessage is also created there.
 */
package com.galnovio.wonderfie;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * The application: holds the instance and the app-wide helpers of the library.
 */
public class WFApp extends Application {

	private static WFApp instance;

	private Handler handler;

	public static WFApp getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Set first, because ApiClient, the DAOs and the cache classes reach the application only
		// through getInstance.
		instance = this;
		handler = new Handler(Looper.getMainLooper());
	}

	/** The versionCode of the installed package. */
	public int getVersionCode() {
		try {
			return getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// Returns 0 when the package lookup fails.
			return 0;
		}
	}

	/** Sends a broadcast with the given action and extras (may be null). */
	public void broadcast(String action, Bundle extras) {
		Intent intent = new Intent(action);
		if (extras != null) {
			intent.putExtras(extras);
		}
		sendBroadcast(intent);
	}

	/** The device's region code, e.g. "US". */
	public String getAreaCode() {
		return getResources().getConfiguration().locale.getCountry();
	}

	/** Shows a toast; may be called from any thread. */
	public void showMessage(final String message) {
		// Posting to the main looper lets worker threads show toasts, which must be shown on the
		// UI thread.
		handler.post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(WFApp.this, message, Toast.LENGTH_SHORT).show();
			}
		});
	}

}
