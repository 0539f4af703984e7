/*
 * Turns each download request into a view intent for its URL.
 */
package com.galnovio.wonderfie.view;

import android.content.Intent;
import android.net.Uri;

/**
 * Hands a download of HvWebView to the system, which opens its URL.
 */
final class DownloadListener implements android.webkit.DownloadListener {
	final HvWebView view;

	DownloadListener(HvWebView view) {
		this.view = view;
	}

	@Override
	public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
		// Only the URL is passed on; the user agent, disposition, MIME type and length are
		// dropped.
		view.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
}
