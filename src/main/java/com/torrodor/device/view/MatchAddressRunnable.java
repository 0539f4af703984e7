package com.torrodor.device.view;

import android.view.View;

import com.torrodor.bluetooth.ble.DeviceConstants;
import com.torrodor.integration.DrawableRes;

import java.util.Arrays;

/** Mark the remote icon when the received data matches the remote signal */
final class MatchAddressRunnable implements Runnable{
	final RemoteConnectionCallback owner;
	final byte[] address;
	
	MatchAddressRunnable(RemoteConnectionCallback owner,byte[] address){
		this.owner=owner;
		this.address=address;
	}
	
	@Override
	public final void run() {
		if(address!=null&&address.length>0&&address.length==6&&Arrays.equals(address, DeviceConstants.REMOTE_SIGNAL)){
    		owner.main.log();
    		owner.main.remoteIcon.setImageResource(DrawableRes.remote_connected);
    		owner.main.nextText.setVisibility(View.VISIBLE);
    		owner.main.handler.removeCallbacks(owner.main.resetIconTask);
    		owner.main.handler.postDelayed(owner.main.resetIconTask, 1500);
		}
	}
}//End of Runnable class
