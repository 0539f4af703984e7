/*
 * Single-method source that PreviewAdapter asks for the image object at each position.
 */
package com.galnovio.wonderfie.template.adapter;

/**
 * Gives PreviewAdapter the image to show at a position (anything ImageLoader.load takes).
 */
public interface PreviewItemProvider {

    Object getItemAt(int position);
}
