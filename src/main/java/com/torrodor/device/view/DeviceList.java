/*
 * Activity listing dock and remote entries for the user to pick and connect. initialize builds the
 * views and a BleHelper, then wires click and helper listeners. updateLists refills both lists
 * from the helper's results and resizes each list view to its rows. Item clicks route through
 * connectDock and connectRemote, which hand the chosen DeviceItem to the helper together with
 * listeners that refresh the matching adapter. Status text changes reach the UI thread through
 * updateItemStatus.
 */
package com.torrodor.device.view;

import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.torrodor.adapter.DeviceListAdapter;
import com.torrodor.bluetooth.ble.BleHelper;
import com.torrodor.bluetooth.ble.DeviceItem;
import com.torrodor.integration.BaseDeviceActivity;
import com.torrodor.integration.DrawableRes;
import com.torrodor.integration.IdRes;
import com.torrodor.integration.LayoutRes;

import java.util.ArrayList;
import java.util.List;

public class DeviceList extends BaseDeviceActivity{
	
	/** Declare variables */
	ListView dockListView,remoteListView;
	List<DeviceItem> dockDevices,remoteDevices;
	DeviceListAdapter dockAdapter,remoteAdapter;
	DisplayMetrics displayMetrics;
	BleHelper bleHelper;
	
	/** Connect the dock at the given list position */
	static void connectDock(DeviceList list,int position){
		if(list.bleHelper!=null){
			// The position indexes dockDevices as filled by updateLists, so the list must already
			// hold that row; an index past its size throws.
			list.bleHelper.connectDock(list.dockDevices.get(position),new DockConnectListener(list));
			// Swaps in a listener whose change events refresh the dock adapter on the UI thread.
			list.bleHelper.setListener(new DockListChangeListener(list));
		}
	}
	
	/** Update the status of a list item on the UI thread */
	static void updateItemStatus(DeviceList list,int position,String status,BaseAdapter adapter){
		list.runOnUiThread(new UpdateItemStatusRunnable(list,position,status,adapter));
	}
	
	/** Refill the dock and remote lists and size them to their rows */
	static void updateLists(DeviceList list,List<DeviceItem> docks,List<DeviceItem> remotes){
		// Each half is skipped until its list view and display metrics exist, which only happens
		// once initialize has run.
		if(list.dockListView!=null&&list.displayMetrics!=null){
			if(list.dockDevices==null){
				list.dockDevices=new ArrayList<DeviceItem>();
			}else{
				// The existing list object is cleared and refilled rather than replaced, keeping
				// the object the adapter was constructed with; a null argument leaves it empty.
				list.dockDevices.clear();
			}
			if(docks!=null){
				list.dockDevices.addAll(docks);
			}
			// The first call creates the adapter with type 0 and the dock icon and attaches it;
			// later calls only notify it of the new contents.
			if(list.dockAdapter==null){
				list.dockAdapter=new DeviceListAdapter(list,list.dockDevices,list.bleHelper);
				list.dockAdapter.setDeviceType(0);
				list.dockAdapter.setIconResource(DrawableRes.dock_list_icon);
				list.dockListView.setAdapter(list.dockAdapter);
			}else{
				list.dockAdapter.notifyDataSetChanged();
			}
			int size=list.dockDevices.size();
			// Each row is 61.5 dp converted to pixels; at density 2.0 a row is 123 px, so five
			// devices give 615 px while zero to three devices all give 369 px.
			int rowHeight=(int)(list.displayMetrics.density*61.5);
			/** Show at least three rows */
			if(size<=3){
				list.dockListView.getLayoutParams().height=rowHeight*3;
			}else{
				list.dockListView.getLayoutParams().height=size*rowHeight;
			}
		}
		// Same steps for remotes, with adapter type 1 and the remote icon.
		if(list.remoteListView!=null&&list.displayMetrics!=null){
			if(list.remoteDevices==null){
				list.remoteDevices=new ArrayList<DeviceItem>();
			}else{
				list.remoteDevices.clear();
			}
			if(remotes!=null){
				list.remoteDevices.addAll(remotes);
			}
			if(list.remoteAdapter==null){
				list.remoteAdapter=new DeviceListAdapter(list,list.remoteDevices,list.bleHelper);
				list.remoteAdapter.setDeviceType(1);
				list.remoteAdapter.setIconResource(DrawableRes.remote_list_icon);
				list.remoteListView.setAdapter(list.remoteAdapter);
			}else{
				list.remoteAdapter.notifyDataSetChanged();
			}
			int size=list.remoteDevices.size();
			int rowHeight=(int)(list.displayMetrics.density*61.5);
			/** Show at least three rows */
			if(size<=3){
				list.remoteListView.getLayoutParams().height=rowHeight*3;
			}else{
				list.remoteListView.getLayoutParams().height=size*rowHeight;
			}
		}
	}
	
	/** Connect the remote at the given list position */
	static void connectRemote(DeviceList list,int position){
		if(list.bleHelper!=null){
			// Indexes remoteDevices as filled by updateLists; of the two listeners, one refreshes
			// the remote adapter on the calling thread and the other posts the refresh to the UI
			// thread.
			list.bleHelper.connectRemote(list.remoteDevices.get(position),new RemoteListChangeListener(list));
			list.bleHelper.setRemoteListener(new RemoteListUpdateListener(list));
		}
	}
	
	@Override
	protected final void initialize() {
		/** Set view content */
		setContentView(LayoutRes.device_list);
		/** Get display metrics */
		displayMetrics = new DisplayMetrics();
		// These metrics supply the density that updateLists uses to size list rows.
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		
		/** Find views */
		ImageView backBtn=findViewById(IdRes.back_button);
		TextView nextText=findViewById(IdRes.next_text);
		dockListView=findViewById(IdRes.dock_list);
		remoteListView=findViewById(IdRes.remote_list);
		
		/** Set listeners */
		backBtn.setOnClickListener(new LaunchDeviceMainListener(this));
		nextText.setOnClickListener(new LaunchMainClickListener(this));
		dockListView.setOnItemClickListener(new DockItemClickListener(this));
		remoteListView.setOnItemClickListener(new RemoteItemClickListener(this));
		
		/** Start BLE */
		bleHelper=new BleHelper(this);
		// Without BLE only a toast is shown and the activity stays open; with BLE but no Bluetooth
		// support a toast is shown and the activity finishes.
		if(!bleHelper.isBleSupported()){
			Toast.makeText(this, "Device doesn't have BLE support!", Toast.LENGTH_LONG).show();
		}else{
			if (bleHelper.isBluetoothSupported()){
				bleHelper.setListener(new DeviceSelectListener(this));
	    		bleHelper.setRemoteListener(new RemoteSelectListener(this));
			}else{
        		Toast.makeText(this, "error_bluetooth_not_supported", Toast.LENGTH_LONG).show();
				finish();
			}
		}
		
		/** Set update listener */
		bleHelper.setListener(new ListUpdateListener(this));
		
		log();
	}// End of initialize method
	
	/** Handle onBackPressed event */
	@Override
	public void onBackPressed(){
		
	}
	
	/** Handle onDestroy event */
	@Override
    protected void onDestroy(){
    	super.onDestroy();
    	log();
    	/** Clear references */
    	dockListView=null;
    	remoteListView=null;
    	dockDevices=null;
    	remoteDevices=null;
    	dockAdapter=null;
    	remoteAdapter=null;
    	displayMetrics=null;
    	bleHelper=null;
    	setContentView(new View(this));
    	System.gc();
    	System.runFinalization();
    }
    
    /** Handle key events */
    @Override
    public boolean onKeyDown(int keyCode,KeyEvent event){
    	// Camera and volume keys are reported as handled after logging and every other key returns
    	// false; the superclass is still called for each key and its result is discarded.
    	boolean handled=true;
    	super.onKeyDown(keyCode, event);
    	log();
    	switch(keyCode){
	    	case KeyEvent.KEYCODE_CAMERA:
	    		log();
	    		break;
    		case KeyEvent.KEYCODE_VOLUME_DOWN:
    			log();
    			break;
    		case KeyEvent.KEYCODE_VOLUME_UP:
    			log();
    			break;
	    	default:
	    		handled=false;
	    		break;
    	}
		return handled;
    }
    
    /** Handle onPause event */
    @Override
    protected void onPause(){
    	super.onPause();
    	log();
    	// Stops the helper's scan each time the screen leaves the foreground.
    	bleHelper.stopScan();
    }// End of onPause method
    
    /** Handle onStop event */
    @Override
    protected void onStop(){
    	super.onStop();
    	log();
    }// End of onStop method
}// End of Activity class
