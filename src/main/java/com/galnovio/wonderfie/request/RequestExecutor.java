/*
 * Subclasses map request codes to work in the blocking execute(). The three-argument execute()
 * wraps that call in a named worker thread and posts the result back through the activity's
 * runOnUiThread(). A thrown RuntimeException or a null result reaches the callback as a result
 * with error set and no message.
 */
package com.galnovio.wonderfie.request;

import android.app.Activity;

/**
 * Runs requests by code for an activity, in the caller's thread or in the background.
 */
public abstract class RequestExecutor {

	private final Activity activity;

	public RequestExecutor(Activity activity) {
		this.activity = activity;
	}

	public Activity getActivity() {
		return activity;
	}

	/** Runs the request in the calling thread; null for an unknown code. */
	public abstract RequestResult execute(int requestCode, TemplateListRequest request);

	/** Runs the request on a worker thread and hands its result (an error if there is none) to the callback on the UI thread. */
	public void execute(final int requestCode, final TemplateListRequest request, final RequestCallback callback) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				RequestResult result = null;
				try {
					result = execute(requestCode, request);
				} catch (RuntimeException e) {
					e.printStackTrace();
				}
				if (result == null) {
					result = new RequestResult();
					result.setError(true);
				}
				final RequestResult finished = result;
				// Nothing here checks whether the activity is still open when the callback runs.
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						callback.onRequestFinished(finished);
					}
				});
			}
		}, "request-" + requestCode).start();
	}
}
