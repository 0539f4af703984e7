/*
 * Thumbnail tap handler that asks the adapter's object store to save the scene. It passes a
 * DownloadCallback that may then start the scene's download for this row's button and bar. With no
 * store set, a tap does nothing.
 */
package com.galnovio.wonderfie.template.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import com.galnovio.wonderfie.source.scene.Scene;

final class SceneClickListener implements View.OnClickListener {
    final SceneAdapter adapter;
    final Scene scene;
    final Button button;
    final ProgressBar progressBar;

    SceneClickListener(SceneAdapter adapter, Scene scene, Button button, ProgressBar progressBar) {
        this.adapter = adapter;
        this.scene = scene;
        this.button = button;
        this.progressBar = progressBar;
    }

    @Override
    public final void onClick(View v) {
        if (adapter.downloadController != null) {
            adapter.downloadController.saveObject(scene, new DownloadCallback(this));
        }
    }
}
