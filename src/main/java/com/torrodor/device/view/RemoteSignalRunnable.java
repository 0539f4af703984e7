/*
 * Runs with one received payload and acts only when it is exactly the six bytes of
 * DeviceConstants.REMOTE_SIGNAL: it logs the call, shows the connected remote icon and nextText,
 * then schedules resetIconTask.
 */
package com.torrodor.device.view;

import android.view.View;

import com.torrodor.bluetooth.ble.DeviceConstants;
import com.torrodor.integration.DrawableRes;

import java.util.Arrays;

/** Mark the remote icon when the received data matches the remote signal */
final class RemoteSignalRunnable implements Runnable{
	final RemoteConnectionCallback owner;
	final byte[] data;
	
	RemoteSignalRunnable(RemoteConnectionCallback owner,byte[] data){
		this.owner=owner;
		this.data=data;
	}
	
	@Override
	public final void run() {
		if(data!=null&&data.length>0&&data.length==6&&Arrays.equals(data, DeviceConstants.REMOTE_SIGNAL)){
    		owner.main.log();
    		owner.main.remoteIcon.setImageResource(DrawableRes.remote_connected);
    		owner.main.nextText.setVisibility(View.VISIBLE);
    		// Removing the pending reset first makes each new signal restart the 1500 ms window,
    		// so the icon reverts 1.5 s after the last signal rather than the first.
    		owner.main.handler.removeCallbacks(owner.main.resetIconTask);
    		owner.main.handler.postDelayed(owner.main.resetIconTask, 1500);
		}
	}
}//End of Runnable class
