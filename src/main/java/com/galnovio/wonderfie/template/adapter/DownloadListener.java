/*
 * Progress listener that ties one running download to the button and bar of the row that showed
 * its scene. Progress below 100 is shown as a percent label and a bar value. At 100 the row
 * switches to the completed binding. Completion records the item as downloaded for the adapter's
 * template type.
 */
package com.galnovio.wonderfie.template.adapter;

import android.widget.Button;
import android.widget.ProgressBar;

import com.galnovio.wonderfie.template.download.DownloadProgressListener;
import com.galnovio.wonderfie.template.object.TemplateObject;

final class DownloadListener implements DownloadProgressListener {
    final SceneAdapter adapter;
    final Button button;
    final ProgressBar progressBar;
    final TemplateObject item;

    DownloadListener(SceneAdapter adapter, Button button, ProgressBar progressBar, TemplateObject item) {
        this.adapter = adapter;
        this.button = button;
        this.progressBar = progressBar;
        this.item = item;
    }

    @Override
    public final void onCompleted() {
        adapter.statusChecker.markDownloaded(item, adapter.templateType);
    }

    @Override
    public final void onProgress(int progress) {
        // A row recycled for another scene is left alone.
        if (!adapter.buildCacheKey(item).equals(button.getTag())) {
            return;
        }
        // The row is rebound at 100 from progress alone, because onCompleted only updates the
        // status checker and never touches the row.
        if (progress == 100) {
            adapter.bindCompleted(button, progressBar, item);
        } else {
            button.setText(progress + "%");
            progressBar.setProgress(progress);
        }
    }
}
