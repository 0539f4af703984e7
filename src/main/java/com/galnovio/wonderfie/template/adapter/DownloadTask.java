/*
 * Background worker that asks the adapter's object store for the item's image URLs and
 * last-modified time. It hands them to TemplateCacheManager to start a download, along with a
 * progress listener for the row and a StartedCallback. If the download cannot start, it shows a
 * failure message and posts a label reset to the UI thread.
 */
package com.galnovio.wonderfie.template.adapter;

import android.app.Activity;
import android.widget.Button;
import android.widget.ProgressBar;

import com.galnovio.res.AppStrings;
import com.galnovio.wonderfie.WFApp;
import com.galnovio.wonderfie.template.download.TemplateCacheManager;
import com.galnovio.wonderfie.template.object.TemplateObject;

import java.util.List;

final class DownloadTask implements Runnable {
    final SceneAdapter adapter;
    final TemplateObject item;
    /**
     * Starting percent carried over from the row. ProgressUpdater shows it through the
     * StartedCallback, and ButtonTextUpdater uses it to pick the failure label. It is never passed
     * to the cache manager.
     */
    final float                 progress;
    final Button button;
    final ProgressBar           progressBar;

    DownloadTask(SceneAdapter adapter, TemplateObject item, float progress, Button button,
            ProgressBar progressBar) {
        this.adapter = adapter;
        this.item = item;
        this.progress = progress;
        this.button = button;
        this.progressBar = progressBar;
    }

    @Override
    public final void run() {
        List<String> urls = null;
        long lastModified = 0L;
        if (adapter.downloadController != null) {
            urls = adapter.downloadController.getImageUrls(item);
            lastModified = adapter.downloadController.getLastModified(item);
        }
        // Both values must be present. With no store, lastModified stays at its default of 0, so
        // the download counts as failed even if URLs were returned.
        if ((urls != null) && (lastModified > 0L)) {
            TemplateCacheManager.getInstance().startDownload(lastModified, adapter.buildCacheKey(item), urls,
                    adapter.createProgressListener(button, progressBar, item), new StartedCallback(this),
                    adapter.downloadDir);
        } else {
            // The cast requires the adapter's context to be an Activity. The label change is
            // posted to the UI thread because this method runs on a worker thread.
            WFApp.getInstance().showMessage(WFApp.getInstance().getString(AppStrings.DOWNLOAD_FAILED));
            ((Activity) adapter.context).runOnUiThread(new ButtonTextUpdater(this));
        }
    }
}
