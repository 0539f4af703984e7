/*
 * Moves TemplateCacheManager's start signal onto the UI thread. onResult() ignores both Message
 * arguments and posts a ProgressUpdater through runOnUiThread(). That call can come from the
 * download worker or from the caller of startDownload(), and the adapter's context must be an
 * Activity.
 */
package com.galnovio.wonderfie.template.adapter;

import android.app.Activity;
import android.os.Message;

import com.galnovio.wonderfie.util.ObjectCallback;

/**
 * The start of the download is handed to the UI thread before any view is touched.
 */
final class StartedCallback implements ObjectCallback {
    final DownloadTask task;

    StartedCallback(DownloadTask task) {
        this.task = task;
    }

    @Override
    public final void onResult(Message start, Message end) {
        ((Activity) task.adapter.context).runOnUiThread(new ProgressUpdater(this));
    }
}
