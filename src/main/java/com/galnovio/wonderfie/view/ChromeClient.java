/*
 * Grants geolocation to every page origin without showing the user a prompt.
 */
package com.galnovio.wonderfie.view;

import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;

/**
 * HvWebView's chrome client: pages may use geolocation, which the settings enable.
 */
final class ChromeClient extends WebChromeClient {
	final HvWebView view;

	ChromeClient(HvWebView view) {
		this.view = view;
	}

	@Override
	public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
		// The last argument, false, means the grant is not remembered, so each later request comes
		// here again.
		callback.invoke(origin, true, false);
	}
}
