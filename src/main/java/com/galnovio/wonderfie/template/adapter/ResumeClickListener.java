/*
 * Tap handler set on rows that have stored or live progress. It labels the button as starting and
 * runs a new DownloadTask on a background thread, passing along the progress the row was bound
 * with.
 */
package com.galnovio.wonderfie.template.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import com.galnovio.res.AppStrings;
import com.galnovio.wonderfie.WFApp;
import com.galnovio.wonderfie.template.object.TemplateObject;

final class ResumeClickListener implements View.OnClickListener {
    final SceneAdapter adapter;
    final Button button;
    final ProgressBar progressBar;
    final float progress;
    final TemplateObject item;

    ResumeClickListener(SceneAdapter adapter, Button button, ProgressBar progressBar, float progress,
            TemplateObject item) {
        this.adapter = adapter;
        this.button = button;
        this.progressBar = progressBar;
        this.progress = progress;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        this.button.setText(WFApp.getInstance().getString(AppStrings.STARTING));
        // The progress only changes labels. DownloadTask restarts through the cache manager with
        // the same cache key and does not send it this value.
        new Thread(new DownloadTask(adapter, item, progress, button, progressBar)).start();
    }
}
