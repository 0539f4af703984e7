/*
 * Activity that finds and connects a saved dock and remote over BLE, chaining Runnables on one
 * Handler. initialize loads the saved addresses and the shared connections, and asks to enable
 * Bluetooth if it is off. refreshIcons then posts connectCheckTask, which scans for 1.5 s, stops,
 * and 0.5 s later matches found devices to the saved addresses and posts connect tasks; while
 * either device stays disconnected, that match step reposts the scan 3 s later. Blinking, disabled
 * icons mark disconnected devices, and proceedIfReady moves on to Main once both connect. Every
 * scan start clears the found-device lists before the scan callback refills them.
 */
package com.torrodor.device.view;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.torrodor.application.AppManager;
import com.torrodor.bluetooth.ble.DeviceConnection;
import com.torrodor.integration.BaseDeviceActivity;
import com.torrodor.integration.DrawableRes;
import com.torrodor.integration.IdRes;
import com.torrodor.integration.LayoutRes;
import com.torrodor.integration.Main;
import com.torrodor.integration.StringRes;

import java.util.ArrayList;

public class DeviceMain extends BaseDeviceActivity{

	/** Declare static flags */
	public static boolean scanning=false,bleSupported=false;
	
	/** Declare variables */
	SharedPreferences prefs;
	/**
	 * Obtained from AppManager in initialize; their connected flags drive the icons, the
	 * scan-and-connect loop and the move to Main.
	 */
	DeviceConnection remoteConnection,dockConnection;
	private BluetoothManager bluetoothManager;
	BluetoothAdapter bluetoothAdapter;
	/**
	 * Created only when BLE is supported; the scan callback appends devices whose address is not
	 * already listed, and setScanning(true) empties both.
	 */
	ArrayList<BluetoothDevice> dockFoundDevices,remoteFoundDevices;
	ImageView dockIcon,remoteIcon;
	TextView statusText,nextText;
	private TextView titleText;
	/**
	 * The one handler every task is posted to; onStop removes all its pending callbacks, which
	 * breaks the chain of scan and connect tasks.
	 */
	Handler handler=new Handler();
	/**
	 * Set by the auto-connect match after each scan and checked again by the connect tasks right
	 * before they connect.
	 */
	boolean dockReady=false,remoteReady=false;
	BluetoothDevice dockDevice=null,remoteDevice=null;
	
	/** Declare runnables */
	Runnable recheckTask=new RecheckRunnable(this);
	Runnable connectCheckTask=new StartScanRunnable(this);
	Runnable stopScanTask=new StopScanRunnable(this);
	Runnable autoConnectTask=new AutoConnectScanRunnable(this);
	Runnable connectDockTask=new ConnectDockRunnable(this);
	Runnable connectRemoteTask=new ConnectRemoteRunnable(this);
	private BluetoothAdapter.LeScanCallback leScanCallback=new DeviceScanCallback(this);
	Runnable refreshTask=new RefreshStatusRunnable(this);
	Runnable scheduleTask=new ScheduleRetryRunnable(this);
	Runnable dockPollTask=new DockPollRunnable(this);
	Runnable remotePollTask=new RemotePollRunnable(this);
	Runnable resetIconTask=new ResetIconRunnable(this);
	
	/** Enable the action button */
	static void enableActionButton(DeviceMain main){
		main.statusText.setEnabled(true);
	}
	
	/** Scan again while a device is still missing, otherwise go to Main once both are connected */
	static void proceedIfReady(DeviceMain main){
		// A disabled icon means its device is still missing, since startBlink disables the view
		// and stopBlink enables it; the remote is checked first, and either missing device
		// restarts the scan if none is running and disables the action button.
		if(!main.remoteIcon.isEnabled()){
			if(!scanning){
				main.startScan();
			}
			main.disableActionButton();
			main.log();
		}else if(!main.dockIcon.isEnabled()){
			if(!scanning){
				main.startScan();
			}
			main.disableActionButton();
			main.log();
		}else{
			main.log();
			// Both icons being enabled is not enough; Main is launched after 1 s only when both
			// connections also report connected.
			if(main.dockConnection.connected&&main.remoteConnection.connected){
				main.handler.postDelayed(new LaunchMainRunnable(main), 1000);
			}
		}
	}
	
	/** Switch to the Main screen */
	static void launchMain(DeviceMain main){
		Intent intent=new Intent(main,Main.class);
		// Reorder-to-front brings an existing Main forward instead of creating another; zero
		// transitions turn off the animation and finish removes this screen from the stack.
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		main.startActivity(intent);
		main.overridePendingTransition(0, 0);
		main.finish();
	}
	
	/** Stop scanning */
	static void stopScan(DeviceMain main){
		main.setScanning(false);
	}
	
	/** Poll the dock shortly */
	static void postDockPoll(DeviceMain main){
		main.handler.postDelayed(main.dockPollTask, 100);
	}
	
	/** Poll the remote shortly */
	static void postRemotePoll(DeviceMain main){
		main.handler.postDelayed(main.remotePollTask, 100);
	}
	
	/** Stop scanning and schedule the retry */
	static void stopScanAndSchedule(DeviceMain main){
		main.setScanning(false);
		// The retry runs 100 ms later and polls whichever device is still disconnected.
		main.handler.postDelayed(main.scheduleTask, 100);
	}
	
	/** Check if this activity is at the top of the task */
	static boolean isOnTop(DeviceMain main){
		// Compares the class name of the top activity of the most recent running task with this
		// class's full name.
		return ((ActivityManager)main.getSystemService(Context.ACTIVITY_SERVICE))
				.getRunningTasks(1).get(0).topActivity.getClassName().equals("com.torrodor.device.view.DeviceMain");
	}
	
	/** Stop blinking icons */
	static void stopBlink(View view){
		view.clearAnimation();
		view.setEnabled(true);
	}
	
	/** Instruct icons to blink */
	static void startBlink(View view){
		// Fades alpha from 0 to 1 over 2 s, repeating forever after a 100 ms offset; the view is
		// also disabled so that proceedIfReady treats the device as missing until stopBlink
		// re-enables it.
		AnimationSet animationSet=new AnimationSet(true);
		AlphaAnimation alphaAnimation=new AlphaAnimation(0.0f, 1.0f);
		alphaAnimation.setDuration(2000);
		alphaAnimation.setStartOffset(100);
		alphaAnimation.setRepeatCount(Animation.INFINITE);
		animationSet.addAnimation(alphaAnimation);
		animationSet.setFillBefore(false);
		animationSet.setFillAfter(true);
		view.startAnimation(animationSet);
		view.setEnabled(false);
	}
	
	/** Check if the dock was already found */
	static boolean isDockFound(DeviceMain main,BluetoothDevice device){
		boolean found=false;
		// Linear search by address; a null list counts as size 0, so nothing is reported found.
		int size=main.dockFoundDevices!=null?main.dockFoundDevices.size():0;
		String address=device.getAddress();
		for(int i=0;i<size;i++){
			if(address.equals(main.dockFoundDevices.get(i).getAddress())){
				found=true;
				break;
			}
		}
		return found;
	}
	
	/** Check if the remote was already found */
	static boolean isRemoteFound(DeviceMain main,BluetoothDevice device){
		boolean found=false;
		int size=main.remoteFoundDevices!=null?main.remoteFoundDevices.size():0;
		String address=device.getAddress();
		for(int i=0;i<size;i++){
			if(address.equals(main.remoteFoundDevices.get(i).getAddress())){
				found=true;
				break;
			}
		}
		return found;
	}
	
	/** refresh device icons status */
	final void refreshIcons(){
		// A connected device gets its connected image and reveals the Next text; a disconnected
		// one starts blinking.
		if(dockConnection.connected){
			nextText.setVisibility(View.VISIBLE);
			dockIcon.setImageResource(DrawableRes.dock_connected);
		}else{
			startBlink(dockIcon);
		}
		if(remoteConnection.connected){
			nextText.setVisibility(View.VISIBLE);
			remoteIcon.setImageResource(DrawableRes.remote_connected);
		}else{
			startBlink(remoteIcon);
		}
		if(dockConnection.connected&&remoteConnection.connected){
			log();
		}else{
			log();
			/** Start scan regularly */
			handler.postDelayed(connectCheckTask, 500);
		}
	}
	
	/** start scan for available devices */
	final void startScan(){
		log();
		setScanning(true);
	}
	
	/** disable the action button */
	final void disableActionButton(){
		statusText.setEnabled(false);
	}
	
	@Override
    protected final void initialize() {
		/** Hide title bar */
    	this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		/** Apply full screen flag */
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		/** Keep the screen on */
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		/** Ensure the UI is always in portrait orientation */
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		/** Set view content */
		setContentView(LayoutRes.device_main);
		
		/** Get app stored preferences */
		prefs=getSharedPreferences("FieBot_Integration", MODE_PRIVATE);
		
		/** Find icons */
		dockIcon=findViewById(IdRes.dock_icon);
		remoteIcon=findViewById(IdRes.remote_icon);
		statusText=findViewById(IdRes.status_text);
		titleText=findViewById(IdRes.title_text);
		nextText=findViewById(IdRes.next_text);
		/** Disable the action button */
		disableActionButton();
		
		/** Set click listeners */
		String dockAddress=prefs.getString("Select_Dock_Address", ""),remoteAddress=prefs.getString("Select_Remote_Address", "");
		dockIcon.setOnClickListener(new DockIconClickListener(this,dockAddress));
		remoteIcon.setOnClickListener(new RemoteIconClickListener(this,remoteAddress));
    	statusText.setOnClickListener(new StatusClickListener(this));
		titleText.setOnClickListener(new TitleClickListener(this));
		nextText.setOnClickListener(new NextClickListener(this));
		
		/** Get Dock and Remote connection status */
		AppManager manager=AppManager.getInstance();
		dockConnection=manager.getDockConnection(this);
		remoteConnection=manager.getRemoteConnection(this);
		dockConnection.setCallback(new DockConnectionCallback(this));
		remoteConnection.setCallback(new RemoteConnectionCallback(this));
		
		/** Check if BLE is supported */
		if(!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)){
			Toast.makeText(this, "Device doesn't have BLE support!", Toast.LENGTH_LONG).show();
			bleSupported=false;
		}else{
			bleSupported=true;
		}
		
		/** Set up Bluetooth Adapter */
		if(bleSupported){
			bluetoothManager=(BluetoothManager)getSystemService(Context.BLUETOOTH_SERVICE);
			bluetoothAdapter=bluetoothManager.getAdapter();
			dockFoundDevices=new ArrayList<BluetoothDevice>();
			remoteFoundDevices=new ArrayList<BluetoothDevice>();
			// A missing adapter finishes the activity; a disabled one gets a non-cancelable dialog
			// whose OK button turns it on; an enabled one with a saved address starts the icon
			// refresh and scan loop, and without one shows a hint and runs refreshTask after 0.5
			// s.
			if(bluetoothAdapter==null){
				Toast.makeText(this,"error_bluetooth_not_supported", Toast.LENGTH_SHORT).show();
				finish();
			}else if(!bluetoothAdapter.isEnabled()){
				EnableBluetoothListener  btListener=new EnableBluetoothListener(this);
				AlertDialog.Builder alertDialog=new AlertDialog.Builder(this);
				alertDialog.setTitle(getString(StringRes.bluetooth_dialog_title));
				alertDialog.setMessage(getString(StringRes.bluetooth_dialog_message));
				alertDialog.setPositiveButton(getString(StringRes.dialog_ok), btListener);
				alertDialog.setCancelable(false);
				// The dialog is shown only while the activity is not finishing, so it is never
				// attached to a closing window.
				if(!isFinishing()){
					alertDialog.show();
				}
			}else{
				if(hasSavedDevices()){
					/** Refresh device icons */
					refreshIcons();
				}else{
					statusText.setText(getString(StringRes.select_device_hint));
					handler.postDelayed(refreshTask, 500);
				}
			}
		}
	}// End of initialize method
	
	/** Start or stop the BLE scan */
	public final void setScanning(boolean enable) {
		if (enable) {
			// Each new scan starts from empty lists, so the match step only sees devices heard
			// during the latest scan.
			this.dockFoundDevices.clear();
			this.remoteFoundDevices.clear();
			scanning = true;
			this.bluetoothAdapter.startLeScan(leScanCallback);
		} else {
			scanning = false;
			// Guarded because onDestroy sets the adapter to null.
			if (this.bluetoothAdapter != null) {
				this.bluetoothAdapter.stopLeScan(leScanCallback);
			}
		}
	}
    
	/** check if there are devices used in past */
	public final boolean hasSavedDevices(){
		String dockAddress=prefs.getString("Select_Dock_Address", ""),remoteAddress=prefs.getString("Select_Remote_Address", "");
		// True only with an enabled adapter and at least one non-empty saved address.
		return (bluetoothAdapter!=null)&&(bluetoothAdapter.isEnabled())&&(dockAddress.length()>0||remoteAddress.length()>0);
	}
	
    /**
     * Time of the last back press that showed the exit hint; 0 means none yet.
     */
    private long lastBackTime=0;
    
    /** Handle onBackPressed event */
    @Override
    public void onBackPressed(){
    	// Outside the named package back just finishes; inside it a second press within 2 s exits,
    	// e.g. presses at 0 s and 1.5 s exit, while presses at 0 s and 2.5 s show the hint twice.
    	if(!getPackageName().equals("com.torrodor.integration")){
    		finish();
    	}else{
    		long currentTime=System.currentTimeMillis();
    		if(currentTime-lastBackTime>2000){
    			Toast.makeText(DeviceMain.this,getString(StringRes.press_back_again),Toast.LENGTH_SHORT).show();
    			lastBackTime=System.currentTimeMillis();
    		}else{
    			exitApp();
    		}
    	}
    }
    
    /** Handle onDestroy event */
    @Override
    protected void onDestroy(){
    	super.onDestroy();
    	log();
    	/** Clear references */
    	bluetoothManager=null;
    	bluetoothAdapter=null;
    	dockFoundDevices=null;
    	remoteFoundDevices=null;
    	dockIcon=null;
    	remoteIcon=null;
    	statusText=null;
    	nextText=null;
    	titleText=null;
    	dockDevice=null;
    	remoteDevice=null;
    	handler=null;
    	setContentView(new View(this));
    	System.gc();
    	System.runFinalization();
    }
    
    /** Handle key events */
    @Override
    public boolean onKeyDown(int keyCode,KeyEvent event){
    	// Back, camera and volume keys are reported as handled after logging and all other keys
    	// return false; the superclass is still called for every key and its result discarded.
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
    		case KeyEvent.KEYCODE_BACK:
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
    	/** Stop scanning */
    	setScanning(false);
    }// End of onPause method
    
    /** Handle onStop event */
    @Override
    protected void onStop(){
    	super.onStop();
    	log();
    	// Drops every pending task on the handler, which ends the scan-and-connect chain while the
    	// screen is stopped.
    	handler.removeCallbacksAndMessages(null);
    }// End of onStop method
}// End of Activity class
