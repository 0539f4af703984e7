/*
 * Cancels the download behind a template row, reaching the row's adapter, item and views through
 * updater, then callback, then task.
 */
package com.galnovio.wonderfie.template.adapter;

import android.view.View;

import com.galnovio.wonderfie.template.download.TemplateCacheManager;

/**
 * Tapping cancels the running download for this row's key.
 */
final class CancelClickListener implements View.OnClickListener {
    final ProgressUpdater updater;

    CancelClickListener(ProgressUpdater updater) {
        this.updater = updater;
    }

    @Override
    public final void onClick(View v) {
        String key = updater.callback.task.adapter.buildCacheKey(updater.callback.task.item);
        // Read before cancelDownload(), so this is the worker's live progress while it still runs;
        // cancelDownload() then saves that same value as the resume point.
        int progress = TemplateCacheManager.getInstance().getProgress(key);
        // The row is first rebound to the downloading state with the current cached progress, so a
        // later tap can resume.
        updater.callback.task.adapter.bindDownloading(updater.callback.task.button, updater.callback.task.progressBar,
                progress, updater.callback.task.item);
        // Cancelling also drops the key's listener, so no late progress update redraws the row
        // after this rebind.
        TemplateCacheManager.getInstance().cancelDownload(key);
    }
}
