/*
 * Callback the object store calls after a thumbnail tap asks it to save a scene. It ignores both
 * messages, checks the shared TemplateCacheManager for the scene's cache key, and starts a
 * DownloadTask on a new thread for the tapped row's button and bar.
 */
package com.galnovio.wonderfie.template.adapter;

import android.os.Message;

import com.galnovio.res.AppStrings;
import com.galnovio.wonderfie.WFApp;
import com.galnovio.wonderfie.util.ObjectCallback;
import com.galnovio.wonderfie.template.download.TemplateCacheManager;

final class DownloadCallback implements ObjectCallback {
    final SceneClickListener clickListener;

    DownloadCallback(SceneClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public final void onResult(Message start, Message end) {
        String key = clickListener.adapter.buildCacheKey(clickListener.scene);
        boolean isDownloading = TemplateCacheManager.getInstance().isDownloading(key);
        // A key the manager already reports as downloading is skipped, so repeated taps do not
        // start a second task for the same scene. Otherwise the stored progress is handed to the
        // task, where it only affects labels.
        if (!isDownloading) {
            int progress = TemplateCacheManager.getInstance().getDownloadProgress(key);
            clickListener.button.setText(WFApp.getInstance().getString(AppStrings.STARTING));
            new Thread(new DownloadTask(clickListener.adapter, clickListener.scene, progress, clickListener.button, clickListener.progressBar)).start();
        }
    }
}
