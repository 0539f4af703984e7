package com.galnovio.wonderfie.template.download;

/**
 * Gets a download's progress on the UI thread.
 */
public interface DownloadProgressListener {

    /** All files are in the folder. */
    void onCompleted();

    /** Percent done, 0-100. */
    void onProgress(int percent);
}
