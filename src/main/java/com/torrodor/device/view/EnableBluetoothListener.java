/*
 * Handles the enable-Bluetooth dialog: only the positive button turns the adapter on and shows a
 * toast, then 2.5 s later it rechecks for saved devices to choose between the recheck and
 * status-refresh tasks.
 */
package com.torrodor.device.view;

import android.content.DialogInterface;
import android.widget.Toast;

import com.torrodor.integration.StringRes;

/** Enable Bluetooth when the dialog is confirmed */
final class EnableBluetoothListener implements DialogInterface.OnClickListener {
	final DeviceMain main;
	
	EnableBluetoothListener(DeviceMain main){
		this.main=main;
	}
	
    @Override
    public final void onClick(DialogInterface dialog, int which){
    	if(which==DialogInterface.BUTTON_POSITIVE){
			main.bluetoothAdapter.enable();
			Toast.makeText(main,main.getString(StringRes.bluetooth_enabling),Toast.LENGTH_LONG).show();
			main.handler.postDelayed(new RecheckConnectionRunnable(this), 2500);
		}
    }
}// End of listener
