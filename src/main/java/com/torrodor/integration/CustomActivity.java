/*
 * Base of the camera screen with a two-step shutdown: prepareExit clears the shared tip dialog,
 * and exitApplication finishes every tracked activity before killing the process.
 * BaseDeviceActivity reaches the same shutdown through the static form.
 */
package com.torrodor.integration;

import android.app.Activity;
import android.os.Bundle;
import android.os.Process;

import com.galnovio.wonderfie.manager.ActivityStack;
import com.torrodor.ui.LoadingDialogHelper;

/**
 * Base of the camera screen: onCreate builds the screen through initViews.
 */
public abstract class CustomActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
	}

	/** Builds the screen; runs from onCreate. */
	protected abstract void initViews();

	/** Cleanup before leaving: closes the shared tip dialog, which would leak this screen's window. */
	final void prepareExit() {
		LoadingDialogHelper.dismiss();
	}

	/** Ends the whole app. */
	final void exitApplication() {
		exitApplication(this);
	}

	/**
	 * Finishes every open activity of ActivityStack and the given one, then ends the process. The
	 * one body of exitApplication and BaseDeviceActivity.exitApp.
	 */
	static void exitApplication(Activity activity) {
		// Screens tracked in ActivityStack are finished first, so none remains in the task when
		// the process dies.
		for (Activity open : ActivityStack.getActivities()) {
			open.finish();
		}
		activity.finish();
		// Killing the process ends every thread of the app as well; nothing after this call runs.
		Process.killProcess(Process.myPid());
	}
}
