/*
 * Interface for the update stages that UpdateProgressRunnable picks between by notification type.
 */
package com.torrodor.device.dock;

/**
 * Reports the dock's firmware update: its size, each step's delta, and how it ended.
 */
public interface ProgressCallback {
	void onUpdateStarted(int max);

	void onUpdateProgress(int delta);

	void onUpdateSucceeded();

	void onUpdateFailed();
}
