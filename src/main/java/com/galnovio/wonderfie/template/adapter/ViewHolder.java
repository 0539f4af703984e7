/*
 * Per-row cache of the thumbnail, button and progress bar views, kept as the row's tag so recycled
 * rows skip the view lookups.
 */
package com.galnovio.wonderfie.template.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;

final class ViewHolder {
    final SceneAdapter adapter;

    ImageView thumbnail;
    Button button;
    ProgressBar progressBar;

    ViewHolder(SceneAdapter adapter) {
        this.adapter = adapter;
    }
}
