/*
 * Gives the payment tests an activity that shows the storage item layout, and a way to point the
 * app at any server URL.
 */
package com.galnovio.wonderfie.payment;

import android.content.Context;

import com.galnovio.res.Layouts;
import com.galnovio.wonderfie.WFApp;
import com.galnovio.wonderfie.gui.BaseActivity;

/** Test helper: the storage purchase screen PaymentBridge runs for (a BaseActivity) and the server setting. */
public class StorageHost extends BaseActivity {

	@Override
	protected int getLayoutId() {
		return Layouts.storageItem;
	}

	/** Points the app's server setting at the URL. */
	public static void useServer(String url) {
		// commit stores the value before it returns, so the host and bridge built next in a test
		// find the new URL.
		WFApp.getInstance().getSharedPreferences("server", Context.MODE_PRIVATE).edit().putString("url", url).commit();
	}
}
