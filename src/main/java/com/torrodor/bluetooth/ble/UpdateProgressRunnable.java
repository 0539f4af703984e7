/*
 * Carries one firmware update notification, its type byte and value, as a Runnable so it can be
 * posted and then turned into the matching ProgressCallback call.
 */
package com.torrodor.bluetooth.ble;

import com.torrodor.device.dock.ProgressCallback;

/** Hands one of the dock's update notifications to the progress callback on the UI thread */
final class UpdateProgressRunnable implements Runnable {
	private final ProgressCallback progress;
	private final byte type;
	private final int value;
	
	UpdateProgressRunnable(ProgressCallback progress,byte type,int value){
		this.progress=progress;
		this.type=type;
		this.value=value;
	}
	
	@Override
	public void run(){
		switch(type){
		case DeviceConstants.NOTIFY_UPDATE_STARTED:
			progress.onUpdateStarted(value);
			break;
		case DeviceConstants.NOTIFY_UPDATE_PROGRESS:
			progress.onUpdateProgress(value);
			break;
		case DeviceConstants.NOTIFY_UPDATE_SUCCEEDED:
			progress.onUpdateSucceeded();
			break;
		// Every type not matched above reports a failed update, not only a failure code.
		default:
			progress.onUpdateFailed();
			break;
		}
	}
}
