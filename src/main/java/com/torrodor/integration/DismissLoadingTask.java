/*
 * Runnable that dismisses the shared loading dialog. It does nothing when no dialog exists or the
 * dialog is no longer showing.
 */
package com.torrodor.integration;

import com.torrodor.ui.LoadingDialogHelper;

final class DismissLoadingTask implements Runnable {
    final Main activity;

    DismissLoadingTask(Main main) {
        activity = main;
    }

    @Override
    public void run() {
        if (LoadingDialogHelper.hasDialog() && LoadingDialogHelper.getDialog().isShowing()) {
            LoadingDialogHelper.getDialog().dismiss();
        }
    }
}
