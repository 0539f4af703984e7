/*
 * Callback that RequestExecutor calls on the UI thread once a background request ends, always with
 * a non-null result.
 */
package com.galnovio.wonderfie.request;

/**
 * Gets the result of a request run in the background, on the UI thread.
 */
public interface RequestCallback {

	void onRequestFinished(RequestResult result);
}
