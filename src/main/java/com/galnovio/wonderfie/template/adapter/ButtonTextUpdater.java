/*
 * Runnable that DownloadTask posts to the UI thread when a download cannot start. It resets the
 * button label to the downloading string when the task's progress is above zero, and to the
 * download string otherwise.
 */
package com.galnovio.wonderfie.template.adapter;

import com.galnovio.res.AppStrings;
import com.galnovio.wonderfie.WFApp;

final class ButtonTextUpdater implements Runnable {
    final DownloadTask task;

    ButtonTextUpdater(DownloadTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        if (task.progress > 0)
            task.button.setText(WFApp.getInstance().getString(AppStrings.DOWNLOADING));
        else
            task.button.setText(WFApp.getInstance().getString(AppStrings.DOWNLOAD));
    }
}
