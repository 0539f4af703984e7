package com.galnovio.wonderfie.payment;

import android.content.Context;
import android.os.Looper;

import com.galnovio.res.Layouts;
import com.galnovio.wonderfie.WFApp;
import com.galnovio.wonderfie.gui.BaseActivity;

import java.util.concurrent.Callable;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Test helper: the storage purchase screen PaymentBridge runs for (a BaseActivity), the server setting, waiting. */
public class StorageHost extends BaseActivity {

	@Override
	protected int getLayoutId() {
		return Layouts.storageItem;
	}

	/** Points the app's server setting at the URL. */
	public static void useServer(String url) {
		WFApp.getInstance().getSharedPreferences("server", Context.MODE_PRIVATE).edit().putString("url", url).commit();
	}

	/** Runs the main looper until done() holds (worker threads post to it), at most 10 s. */
	public static void idleUntil(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.call()) {
				return;
			}
			Thread.sleep(20);
		}
		fail("timed out");
	}
}
