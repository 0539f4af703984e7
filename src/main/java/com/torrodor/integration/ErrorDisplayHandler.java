/*
 * Reports an incomplete panorama capture by showing the activity's incomplete-panorama tip, with
 * -1 passed as the icon argument.
 */
package com.torrodor.integration;

import com.torrodor.panorama.CaptureListener;

final class ErrorDisplayHandler implements CaptureListener {
    final Main activity;

    ErrorDisplayHandler(Main main) {
        activity = main;
    }

    @Override
    public void onCaptureIncomplete() {
        activity.showTip(activity.getString(StringRes.panoramaIncompleteTitle), activity.getString(StringRes.panoramaIncompleteMessage), -1);
    }
}
