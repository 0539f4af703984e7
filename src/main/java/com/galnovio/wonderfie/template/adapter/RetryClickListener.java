/*
 * Tap handler for rows that were never downloaded and are not downloading. It labels the button as
 * starting and runs a DownloadTask with progress 0 on a background thread.
 */
package com.galnovio.wonderfie.template.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import com.galnovio.res.AppStrings;
import com.galnovio.wonderfie.WFApp;
import com.galnovio.wonderfie.template.object.TemplateObject;

final class RetryClickListener implements View.OnClickListener {
    final SceneAdapter adapter;
    final Button button;
    final ProgressBar progressBar;
    final TemplateObject item;

    RetryClickListener(SceneAdapter adapter, Button button, ProgressBar progressBar, TemplateObject item) {
        this.adapter = adapter;
        this.button = button;
        this.progressBar = progressBar;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        this.button.setText(WFApp.getInstance().getString(AppStrings.STARTING));
        // Because the progress is zero, a failed start resets the label to download rather than
        // downloading, since ButtonTextUpdater tests for progress above zero.
        new Thread(new DownloadTask(adapter, item, 0, button, progressBar)).start();
    }
}
