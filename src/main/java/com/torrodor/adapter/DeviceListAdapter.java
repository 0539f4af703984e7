/*
 * Builds one row per DeviceItem for either the dock list or the remote list, as chosen by
 * deviceType. Each row shows the shared icon and the item's name. It shows the item's status only
 * when the matching connection is up and its address equals the row's, so every other row gets no
 * status.
 */
package com.torrodor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrodor.bluetooth.ble.BleHelper;
import com.torrodor.bluetooth.ble.DeviceConnection;
import com.torrodor.bluetooth.ble.DeviceItem;
import com.torrodor.integration.R;

import java.util.List;

/** Rows of found docks or remotes: icon, name, and the status of the one that is connected */
public class DeviceListAdapter extends BaseAdapter {
	private final LayoutInflater inflater;
	/**
	 * Kept, not copied: every call reads this list, so items the caller adds show on the next
	 * refresh.
	 */
	private final List<DeviceItem> items;
	private final BleHelper bleHelper;
	private int deviceType=0,iconResource=0;
	
	public DeviceListAdapter(Context context,List<DeviceItem> items,BleHelper bleHelper){
		this.inflater=LayoutInflater.from(context);
		this.items=items;
		this.bleHelper=bleHelper;
	}
	
	/** 0 for docks, 1 for remotes */
	public void setDeviceType(int deviceType){
		this.deviceType=deviceType;
	}
	
	public void setIconResource(int iconResource){
		this.iconResource=iconResource;
	}
	
	@Override
	public int getCount(){
		return items.size();
	}
	
	@Override
	public Object getItem(int position){
		return items.get(position);
	}
	
	@Override
	public long getItemId(int position){
		return position;
	}
	
	@Override
	public View getView(int position,View convertView,ViewGroup parent){
		// Reuses the recycled row when one is given; every field is set below, so no old value is
		// left on it.
		View row=convertView!=null?convertView:inflater.inflate(R.layout.device_list_item,parent,false);
		DeviceItem item=items.get(position);
		// Any deviceType other than 0 reads the remote connection.
		DeviceConnection connection=deviceType==0?bleHelper.dockConnection():bleHelper.remoteConnection();
		boolean current=connection.connected&&item.getAddress().equals(connection.getAddress());
		((ImageView)row.findViewById(R.id.item_icon)).setImageResource(iconResource);
		((TextView)row.findViewById(R.id.item_name)).setText(item.getName());
		((TextView)row.findViewById(R.id.item_status)).setText(current?item.getStatus():null);
		return row;
	}
}
