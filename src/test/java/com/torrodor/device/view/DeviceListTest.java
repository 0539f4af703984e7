/*
 * Runs the DeviceList screen with BleDevices: found() makes devices advertise, then idles the main
 * looper so the lists update. One test taps a found dock and remote, then checks that their
 * addresses are saved and that the dock row shows the status once its connection is up. The other
 * checks that each list's height follows its row count, with three rows as the minimum.
 */
package com.torrodor.device.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TextView;

import com.torrodor.bluetooth.ble.BleDevices;
import com.torrodor.integration.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeviceListTest {
	private DeviceList list;

	@Before
	public void setUp(){
		// Runs before the activity is built, so the screen starts with BLE on and no earlier
		// connection.
		BleDevices.setUp();
		list=Robolectric.buildActivity(DeviceList.class).setup().get();
	}

	private void found(BluetoothDevice... devices){
		for(BluetoothDevice device:devices){
			BleDevices.scan(device);
		}
		// Applies the list updates that the scan results posted.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void tapConnectsDeviceAndSavesAddress(){
		BluetoothDevice dock=BleDevices.device("00:00:00:00:00:0D","FieBot-Dock");
		BluetoothDevice remote=BleDevices.device("00:00:00:00:00:0E","FieBot-Remote");
		found(dock,remote);
		// Lists handed over while no adapter exists yet are kept.
		list.dockAdapter=null;
		list.remoteAdapter=null;
		// A new listener receives the found devices while both adapters are null, and the lists
		// still end up filled.
		list.bleHelper.setListener(new ListUpdateListener(list));
		// One dock row; the remote went to its own list.
		assertEquals(1,list.dockListView.getCount());
		assertTrue(shadowOf(list.dockListView).performItemClick(0));
		assertTrue(shadowOf(list.remoteListView).performItemClick(0));
		// The taps saved each address under FieBot_Integration before any link was up.
		SharedPreferences prefs=list.getSharedPreferences("FieBot_Integration",Context.MODE_PRIVATE);
		assertEquals(dock.getAddress(),prefs.getString("Select_Dock_Address",""));
		assertEquals(remote.getAddress(),prefs.getString("Select_Remote_Address",""));
		// The dock accepts the link the tap started, so its connection reports connected.
		BleDevices.accept(dock);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(list.bleHelper.dockConnection().connected);
		// The row's status then shows the device_status text.
		TextView status=(TextView)list.dockAdapter.getView(0,null,list.dockListView).findViewById(R.id.item_status);
		assertEquals(list.getString(R.string.device_status),status.getText().toString());
	}

	@Test
	public void listsAreSizedToTheirRowsThreeAtLeast(){
		// Row height is 61.5 dp times the screen density, cut to whole pixels: a density of 1
		// gives 61.
		int row=(int)(list.displayMetrics.density*61.5);
		// With no devices found, the list still takes three rows.
		assertEquals(3*row,list.dockListView.getLayoutParams().height);
		for(int i=1;i<=5;i++){
			found(BleDevices.device("00:00:00:00:00:0"+i,"FieBot-Dock"));
		}
		found(BleDevices.device("00:00:00:00:00:0E","FieBot-Remote"));
		// Five docks at distinct addresses make five rows and five row heights, while a single
		// remote keeps the three-row minimum.
		assertEquals(5*row,list.dockListView.getLayoutParams().height);
		assertEquals(3*row,list.remoteListView.getLayoutParams().height);
	}
}
