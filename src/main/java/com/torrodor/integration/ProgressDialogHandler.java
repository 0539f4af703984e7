/*
 * Shows firmware-update progress in a ProgressDialog. Start replaces any open dialog with a new
 * non-cancelable horizontal bar, progress events advance it, and success or failure close it and
 * show an alert.
 */
package com.torrodor.integration;

import android.app.ProgressDialog;

import com.torrodor.device.dock.ProgressCallback;

final class ProgressDialogHandler implements ProgressCallback {
    final Main activity;

    private ProgressDialog progressDialog;

    ProgressDialogHandler(Main main) {
        activity = main;
    }

    private void dismissDialog() {
        // Skips dismissal while the activity is finishing, since the activity's window may already
        // be gone.
        if (!activity.isFinishing() && progressDialog != null
                && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onUpdateSucceeded() {
        dismissDialog();
        Main.showAlert(activity, activity.getString(StringRes.updateSucceededTitle), activity.getString(StringRes.updateSucceededMessage));
    }

    @Override
    public void onUpdateStarted(int max) {
        dismissDialog();
        // Checked again because dismissDialog does nothing while the activity is finishing. In
        // that case a dialog that is still showing is kept rather than replaced.
        if (progressDialog == null || !progressDialog.isShowing()) {
            progressDialog = new ProgressDialog(activity);
            progressDialog.setTitle(activity.getString(StringRes.updatingTitle));
            progressDialog.setMessage(activity.getString(StringRes.updatingMessage));
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setProgress(0);
            progressDialog.setMax(max);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    @Override
    public void onUpdateFailed() {
        dismissDialog();
        Main.showAlert(activity, activity.getString(StringRes.updateFailedTitle), activity.getString(StringRes.updateFailedMessage));
    }

    @Override
    public void onUpdateProgress(int progress) {
        if (progressDialog != null) {
            // Adds to the current value rather than setting it: two calls with 5 move the bar from
            // 0 to 10.
            progressDialog.incrementProgressBy(progress);
        }
    }
}
