/*
 * Plain holder tying a preview row's indicator and image views to the PreviewAdapter that owns
 * them.
 */
package com.galnovio.wonderfie.template.adapter;

import android.widget.ImageView;

/**
 * Holds a preview row's views, kept in the row's tag.
 */
final class PreviewViewHolder {
    final PreviewAdapter adapter;

    ImageView indicator;
    ImageView image;

    PreviewViewHolder(PreviewAdapter adapter) {
        this.adapter = adapter;
    }
}
