/*
 * Runs three paths over AppManager's shared connections. Scanning: DeviceScanner posts each result
 * to the main handler, and addDevice keeps devices whose names match, deduplicated by address,
 * then tells the ListListener. Connection events: ConnectionRelay objects in a connection's
 * listener and watcher slots post changes back for showStatus. Notifications: the relays call
 * parse on the GATT thread, which turns each frame into a command, the version or update progress.
 */
package com.torrodor.bluetooth.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.torrodor.application.AppManager;
import com.torrodor.device.dock.ProgressCallback;
import com.torrodor.dock.ble.DockCommandListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Finds the dock and the remote, and drives AppManager's shared connections to them */
public class BleHelper {
	/** Advertised names of docks and remotes */
	public static final String[] DOCK_NAMES={"FieBot-Dock"};
	/**
	 * addDevice compares a device's advertised name with these exactly; a device with no name
	 * matches neither list.
	 */
	public static final String[] REMOTE_NAMES={"FieBot-Remote"};
	
	/** The dock's firmware version, as the dock reports it */
	public int version=0;
	
	final Context context;
	final BluetoothAdapter adapter;
	final DeviceConnection dock,remote;
	/**
	 * Scan results, status changes and update progress are posted to this main-looper handler, so
	 * the lists and the list listeners run on the UI thread.
	 */
	final Handler handler=new Handler(Looper.getMainLooper());
	final List<DeviceItem> docks=new ArrayList<DeviceItem>(),remotes=new ArrayList<DeviceItem>();
	private final BluetoothAdapter.LeScanCallback scanCallback=new DeviceScanner(this);
	private ItemSelectListener dockSelectListener,remoteSelectListener;
	private ChangeListener dockChangeListener,remoteChangeListener;
	private UpdateListener dockUpdateListener,remoteUpdateListener;
	private ListListener listListener;
	/**
	 * The items last passed to connectDock and connectRemote; showStatus finds their row with
	 * indexOf.
	 */
	private DeviceItem dockItem,remoteItem;
	/**
	 * Kept so that release clears a slot only while it still holds this helper's relay.
	 */
	private ConnectionCallback dockRelay,remoteRelay;
	private DockCommandListener commandListener;
	private ProgressCallback progressCallback;
	/**
	 * Set by pause and cleared by resume. While true, command drops every command, but parse still
	 * records the version and posts progress.
	 */
	private boolean paused=false;
	
	public BleHelper(Context context){
		this.context=context;
		BluetoothManager manager=(BluetoothManager)context.getSystemService(Context.BLUETOOTH_SERVICE);
		// Null when the service or the adapter is missing; scanning is then skipped, and
		// isBluetoothSupported returns false.
		adapter=manager!=null?manager.getAdapter():null;
		AppManager appManager=AppManager.getInstance();
		dock=appManager.getDockConnection(context);
		remote=appManager.getRemoteConnection(context);
	}
	
	public boolean isBleSupported(){
		return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
	}
	
	public boolean isBluetoothSupported(){
		return adapter!=null;
	}
	
	/** The app's dock connection */
	public DeviceConnection dockConnection(){
		return dock;
	}
	
	/** Same as dockConnection() */
	public DeviceConnection getDock(){
		return dock;
	}
	
	/** The app's remote connection */
	public DeviceConnection remoteConnection(){
		return remote;
	}
	
	/** Told the index of the selected dock once it is connected */
	public void setListener(ItemSelectListener listener){
		dockSelectListener=listener;
	}
	
	/** Told the index of the selected remote once it is connected */
	public void setRemoteListener(ItemSelectListener listener){
		remoteSelectListener=listener;
	}
	
	/** Told when the dock connection changes */
	public void setListener(ChangeListener listener){
		dockChangeListener=listener;
	}
	
	/** Told when the remote connection changes */
	public void setRemoteListener(ChangeListener listener){
		remoteChangeListener=listener;
	}
	
	/** Hand the lists found so far to the listener, then scan for more */
	public void setListener(ListListener listener){
		listListener=listener;
		listener.onListsChanged(docks,remotes);
		if(adapter!=null){
			adapter.startLeScan(scanCallback);
		}
	}
	
	public void stopScan(){
		if(adapter!=null){
			adapter.stopLeScan(scanCallback);
		}
	}
	
	/** Connect the dock of the list and save it as the selected dock */
	public void connectDock(DeviceItem item,UpdateListener listener){
		dockItem=item;
		dockUpdateListener=listener;
		// The watcher relay has no outside listener, so for this link it only parses data and
		// posts status to the list. It is set before connect, so it gets the first events.
		dock.setWatcher(new ConnectionRelay(this,dock,null));
		// The tag only becomes part of the connection's log tag.
		dock.connect(item.getDevice(),"1");
		dock.setDeviceName(item.getName());
		save("Select_Dock_Address",item.getAddress());
	}
	
	/** Connect the remote of the list and save it as the selected remote */
	public void connectRemote(DeviceItem item,UpdateListener listener){
		remoteItem=item;
		remoteUpdateListener=listener;
		remote.setWatcher(new ConnectionRelay(this,remote,null));
		remote.connect(item.getDevice(),"");
		remote.setDeviceName(item.getName());
		save("Select_Remote_Address",item.getAddress());
	}
	
	private void save(String key,String address){
		context.getSharedPreferences("FieBot_Integration",Context.MODE_PRIVATE).edit().putString(key,address).apply();
	}
	
	/** Set or replace the camera screen's dock listener */
	public void addDockListener(ConnectionCallback listener){
		dockRelay=new ConnectionRelay(this,dock,listener);
		dock.setListener(dockRelay);
	}
	
	/** Set or replace the camera screen's remote listener */
	public void addRemoteListener(ConnectionCallback listener){
		remoteRelay=new ConnectionRelay(this,remote,listener);
		remote.setListener(remoteRelay);
	}
	
	/** Gets the commands of the dock and the remote (GATT thread) */
	public void setCommandListener(DockCommandListener listener){
		commandListener=listener;
	}
	
	/** Gets the dock's update progress (UI thread) */
	public void setProgressCallback(ProgressCallback callback){
		progressCallback=callback;
	}
	
	public void startVideoCapture(){
		dock.sendCommand(DeviceConstants.CMD_VIDEO_CAPTURE);
	}
	
	public void startLapseCapture(){
		dock.sendCommand(DeviceConstants.CMD_LAPSE_CAPTURE);
	}
	
	public void enableTracking(){
		dock.sendCommand(DeviceConstants.CMD_TRACKING_ON);
	}
	
	public void disableTracking(){
		dock.sendCommand(DeviceConstants.CMD_TRACKING_OFF);
	}
	
	/** Drop the camera screen's listeners and stop scanning; the connections stay for the app */
	public void release(){
		stopScan();
		// Clears the slot only if no other screen has replaced this helper's relay since.
		if(dock.listener==dockRelay){
			dock.setListener(null);
		}
		if(remote.listener==remoteRelay){
			remote.setListener(null);
		}
		commandListener=null;
		progressCallback=null;
	}
	
	/** Drop the commands while the screen is paused */
	public void pause(){
		paused=true;
		stopScan();
	}
	
	public void resume(){
		paused=false;
	}
	
	/** The screen is no longer seen: stop the dock */
	public void stop(){
		// sendCommand writes nothing while the dock holds no write characteristic, so this does
		// nothing when the dock is not connected.
		dock.stop();
	}
	
	/** Add a scanned dock or remote to its list (UI thread) */
	final void addDevice(BluetoothDevice device){
		String name=device.getName();
		// A dock name is tested before a remote name. A device already listed by address, or with
		// any other name, returns before the listener is told.
		if(Arrays.asList(DOCK_NAMES).contains(name)&&!isListed(docks,device)){
			docks.add(new DeviceItem(device));
		}else if(Arrays.asList(REMOTE_NAMES).contains(name)&&!isListed(remotes,device)){
			remotes.add(new DeviceItem(device));
		}else{
			return;
		}
		if(listListener!=null){
			listListener.onListsChanged(docks,remotes);
		}
	}
	
	private static boolean isListed(List<DeviceItem> items,BluetoothDevice device){
		for(DeviceItem item:items){
			if(item.getAddress().equals(device.getAddress())){
				return true;
			}
		}
		return false;
	}
	
	/** Show a connection change on the list (UI thread) */
	final void showStatus(DeviceConnection connection,boolean connected){
		if(connection==dock){
			// DeviceItem has no equals, so indexOf finds only the very object passed to
			// connectDock. The index is -1 when none was passed or that item is not in this list.
			showStatus(docks.indexOf(dockItem),connected,dockSelectListener,dockChangeListener,dockUpdateListener);
		}else{
			showStatus(remotes.indexOf(remoteItem),connected,remoteSelectListener,remoteChangeListener,remoteUpdateListener);
		}
	}
	
	private static void showStatus(int index,boolean connected,ItemSelectListener select,ChangeListener change,UpdateListener update){
		// The select listener fires only on a connect with a listed row; the change and update
		// listeners fire on every change.
		if(connected&&index>=0&&select!=null){
			select.onSelect(index);
		}
		if(change!=null){
			change.onChanged();
		}
		if(update!=null){
			update.onChanged();
		}
	}
	
	/** Turn a notification into a command, the version or the update progress */
	final void parse(byte[] data){
		// The remote's button press is one fixed frame, matched whole; null data matches neither
		// branch.
		if(Arrays.equals(data,DeviceConstants.REMOTE_SIGNAL)){
			command(DeviceConstants.CMD_SHUTTER);
		}else if(data!=null&&data.length==3&&data[0]==DeviceConstants.HEADER){
			int value=data[2]&0xFF;
			// Read once, so the null check and the post use the same callback even if release
			// clears the field in between.
			ProgressCallback progress=progressCallback;
			// data[1] is a signed byte; the NOTIFY_ values are all below 128, so each matches its
			// byte.
			switch(data[1]){
			case DeviceConstants.NOTIFY_COMMAND:
				command(value);
				break;
			case DeviceConstants.NOTIFY_STEP_DONE:
				command(DeviceConstants.CMD_STEP_DONE);
				break;
			case DeviceConstants.NOTIFY_VERSION:
				version=value;
				break;
			case DeviceConstants.NOTIFY_UPDATE_STARTED:
			case DeviceConstants.NOTIFY_UPDATE_PROGRESS:
			case DeviceConstants.NOTIFY_UPDATE_SUCCEEDED:
			case DeviceConstants.NOTIFY_UPDATE_FAILED:
				if(progress!=null){
					// Posted because parse runs on the GATT thread and the progress callback
					// expects the UI thread.
					handler.post(new UpdateProgressRunnable(progress,data[1],value));
				}
				break;
			default:
				break;
			}
		}
	}
	
	private void command(int command){
		DockCommandListener listener=commandListener;
		// Runs on the caller's thread, which is the GATT thread for notifications; the listener is
		// read once into a local.
		if(listener!=null&&!paused){
			listener.onCommand(command);
		}
	}
}
