/*
 * Template base for the device screens: subclasses fill in initialize, which runs right after the
 * platform onCreate. They also share a caller-tracing log and the app-wide exit.
 */
package com.torrodor.integration;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

/** Base of the device screens: onCreate hands the set-up to initialize() */
public abstract class BaseDeviceActivity extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		initialize();
	}
	
	/** Set up the screen, its content view included */
	protected abstract void initialize();
	
	/** Trace the calling method */
	public void log(){
		// Index 0 of the trace is log itself, so index 1 is the method that called log; its class,
		// name and line go to the debug log.
		StackTraceElement caller=new Throwable().getStackTrace()[1];
		Log.d(getClass().getSimpleName(),caller.getClassName()+"."+caller.getMethodName()+":"+caller.getLineNumber());
	}
	
	/** End the app, as the camera screen's exit does */
	protected void exitApp(){
		CustomActivity.exitApplication(this);
	}
}
