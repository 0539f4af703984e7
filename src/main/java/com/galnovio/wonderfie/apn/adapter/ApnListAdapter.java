/*
 * Adapter over a list of ApnMessage held by reference, so changes to that list show only after
 * notifyDataSetChanged.
 */
package com.galnovio.wonderfie.apn.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galnovio.res.R;
import com.galnovio.wonderfie.apn.db.ApnMessage;

import java.util.List;

/**
 * One row per push message: its title and text.
 */
public final class ApnListAdapter extends BaseAdapter {

	private final Context context;
	private final List<ApnMessage> messages;

	public ApnListAdapter(Context context, List<ApnMessage> messages) {
		this.context = context;
		this.messages = messages;
	}

	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public ApnMessage getItem(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Uses the database apn_id, which is 0 for a message that was not read back from the
		// table.
		return messages.get(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates apn_list_item only when no row is recycled; both texts are always set, so a
		// reused row shows nothing left over.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.apn_list_item, parent, false);
		}
		ApnMessage message = messages.get(position);
		((TextView) convertView.findViewById(R.id.apn_item_title)).setText(message.getTitle());
		((TextView) convertView.findViewById(R.id.apn_item_message)).setText(message.getMessage());
		return convertView;
	}

}
