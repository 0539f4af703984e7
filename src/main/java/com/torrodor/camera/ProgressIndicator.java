/*
 * Paired start and end callbacks; FaceView calls them around each face search.
 */
package com.torrodor.camera;

/**
 * Told when a longer piece of processing starts and when it ends.
 */
public interface ProgressIndicator {
	void onProcessingStarted();

	void onProcessingFinished();
}
