/*
 * CameraView builds this task with the panel's measured size and the parent, and it runs on the UI
 * thread because layout params may only change there. It writes cropX and cropY back into the
 * view's fields.
 */
package com.galnovio.graphlibray.view;

import android.view.ViewGroup;

/**
 * On the UI thread: sizes the view to the scaled, rotated preview, centres it on its parent (the
 * overflow split equally on both sides) and sets cropX/cropY, the overflow per side in preview pixels.
 */
final class PreviewLayoutTask implements Runnable {
    final CameraView view;
    final int panelHeight;
    final int panelWidth;
    final ViewGroup pview;

    PreviewLayoutTask(CameraView view, int panelHeight, int panelWidth, ViewGroup pview) {
        this.view = view;
        this.panelHeight = panelHeight;
        this.panelWidth = panelWidth;
        this.pview = pview;
    }

    @Override
    public void run() {
        // Height and width swap because the preview is turned a quarter turn; e.g. a 640x480 panel
        // with previewScale 2 gives a 960-wide, 1280-high view.
        int width = (int) (panelHeight * view.previewScale);
        int height = (int) (panelWidth * view.previewScale);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = width;
        params.height = height;
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) params;
            // Margins go negative when the view is larger than its parent; e.g. a parent 720 wide
            // and a view 960 wide give -120 per side, which keeps it centred.
            margins.leftMargin = margins.rightMargin = (pview.getWidth() - width) / 2;
            margins.topMargin = margins.bottomMargin = (pview.getHeight() - height) / 2;
        }
        view.setLayoutParams(params);
        // The overflow per side is converted back to preview pixels: (960 - 720) / 2 / 2 = 60. It
        // is negative when the view is smaller than its parent.
        view.cropX = (int) ((width - pview.getWidth()) / 2f / view.previewScale);
        view.cropY = (int) ((height - pview.getHeight()) / 2f / view.previewScale);
    }
}
